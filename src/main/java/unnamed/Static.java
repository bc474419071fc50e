/*
 * Maps numeric ids 0 to 57 to the static cinitclone and clears hooks of 58 classes. Ids registered
 * through regClass go into one static Vector, which each instance hands to the Stack superclass;
 * cinitclones and clears each take an id and call the matching class's hook, so both switches must
 * keep identical id-to-class pairs.
 */
package unnamed;

import java.util.Vector;

import lib.Stack;

/**
 * Dispatches the static init and clear hooks of registered classes by id
 */
public final class Static extends Stack {
    /**
     * Shared by all instances and filled only by regClass; holds Integer objects in registration
     * order, duplicates included.
     */
    private static Vector staticvector = new Vector();

    public Static () {
        // Every instance passes this same static Vector to Stack.
        super(staticvector);
    }

    /**
     * Register class, for other dependence
     */
    public static void regClass(int id) {
        // The id is boxed because Vector stores objects; there is no range check, so an id outside
        // 0 to 57 is kept but later matches no case.
        staticvector.addElement(new Integer(id));
    }

    /**
     * Calls the static cinitclone of the class tied to id. Adding a class means a new case here
     * and in clears under the same number.
     */
    public final void cinitclones(int id) {
        switch (id) {
            case 0: 
                Sprites.cinitclone();
                break;
            case 1: 
                SoundPlayer.cinitclone();
                break;
            case 2: 
                Utils.cinitclone();
                break;
            case 3: 
                BaseForm.cinitclone();
                break;
            case 4: 
                MessageBox.cinitclone();
                break;
            case 5: 
                NetClient.cinitclone();
                break;
            case 6: 
                Connection2.cinitclone();
                break;
            case 7: 
                Packet.cinitclone();
                break;
            case 8: 
                ReceiveQueue.cinitclone();
                break;
            case 9: 
                // Ids 9 to 17 address classes in the core package; the rest are unqualified names.
                core.Screen.cinitclone();
                break;
            case 10: 
                core.ScreenManager.cinitclone();
                break;
            case 11: 
                core.BitmapFont.cinitclone();
                break;
            case 12: 
                core.ButtonMenu.cinitclone();
                break;
            case 13: 
                core.Preferences.cinitclone();
                break;
            case 14: 
                core.App.cinitclone();
                break;
            case 15: 
                core.Screen2.cinitclone();
                break;
            case 16: 
                core.Input.cinitclone();
                break;
            case 17: 
                core.Sound.cinitclone();
                break;
            case 18: 
                // From 18 on, targets are again unqualified names.
                ReaderThread.cinitclone();
                break;
            case 19: 
                WriterThread.cinitclone();
                break;
            case 20: 
                BeatupScreen.cinitclone();
                break;
            case 21: 
                LoginScreen.cinitclone();
                break;
            case 22: 
                Announcement.cinitclone();
                break;
            case 23: 
                SongPickScreen.cinitclone();
                break;
            case 24: 
                ShopScreen.cinitclone();
                break;
            case 25: 
                InviteScreen.cinitclone();
                break;
            case 26: 
                Images.cinitclone();
                break;
            case 27: 
                ChatScreen.cinitclone();
                break;
            case 28: 
                TcanScreen.cinitclone();
                break;
            case 29: 
                Fonts.cinitclone();
                break;
            case 30: 
                GameSession.cinitclone();
                break;
            case 31: 
                FriendList.cinitclone();
                break;
            case 32: 
                ContributeResponse.cinitclone();
                break;
            case 33: 
                RankInfo.cinitclone();
                break;
            case 34: 
                RoomResult.cinitclone();
                break;
            case 35: 
                MailScreen.cinitclone();
                break;
            case 36: 
                MailData.cinitclone();
                break;
            case 37: 
                RoomInfo.cinitclone();
                break;
            case 38: 
                ItemInfo.cinitclone();
                break;
            case 39: 
                SongInfo.cinitclone();
                break;
            case 40: 
                ShopItem.cinitclone();
                break;
            case 41: 
                QuestInfo.cinitclone();
                break;
            case 42: 
                EventInfo.cinitclone();
                break;
            case 43: 
                ReplyData.cinitclone();
                break;
            case 44: 
                ClanInfo.cinitclone();
                break;
            case 45: 
                MemberData.cinitclone();
                break;
            case 46: 
                BeatupInfo.cinitclone();
                break;
            case 47: 
                ScoreInfo.cinitclone();
                break;
            case 48: 
                ResultData.cinitclone();
                break;
            case 49: 
                Constants.cinitclone();
                break;
            case 50: 
                RoomInfo2.cinitclone();
                break;
            case 51: 
                GameInfo.cinitclone();
                break;
            case 52: 
                PlayerInfo.cinitclone();
                break;
            case 53: 
                GameItem.cinitclone();
                break;
            case 54: 
                PriceEntry.cinitclone();
                break;
            case 55: 
                Resources.cinitclone();
                break;
            case 56: 
                Cipher.cinitclone();
                break;
            case 57: 
                // 57 is the highest id handled here.
                MCity.cinitclone();
                break;
            // Any other id, negative included, does nothing and raises no error.
            default:
                break;
        }
    }

    /**
     * Mirror of cinitclones calling each class's clears hook; the numbering must match that method
     * case by case, or a class would be set up under one id and cleared under another.
     */
    public final void clears(int id) {
        switch (id) {
            case 0: 
                Sprites.clears();
                break;
            case 1: 
                SoundPlayer.clears();
                break;
            case 2: 
                Utils.clears();
                break;
            case 3: 
                BaseForm.clears();
                break;
            case 4: 
                MessageBox.clears();
                break;
            case 5: 
                NetClient.clears();
                break;
            case 6: 
                Connection2.clears();
                break;
            case 7: 
                Packet.clears();
                break;
            case 8: 
                ReceiveQueue.clears();
                break;
            case 9: 
                // Same core-package block, ids 9 to 17, as in cinitclones.
                core.Screen.clears();
                break;
            case 10: 
                core.ScreenManager.clears();
                break;
            case 11: 
                core.BitmapFont.clears();
                break;
            case 12: 
                core.ButtonMenu.clears();
                break;
            case 13: 
                core.Preferences.clears();
                break;
            case 14: 
                core.App.clears();
                break;
            case 15: 
                core.Screen2.clears();
                break;
            case 16: 
                core.Input.clears();
                break;
            case 17: 
                core.Sound.clears();
                break;
            case 18: 
                ReaderThread.clears();
                break;
            case 19: 
                WriterThread.clears();
                break;
            case 20: 
                BeatupScreen.clears();
                break;
            case 21: 
                LoginScreen.clears();
                break;
            case 22: 
                Announcement.clears();
                break;
            case 23: 
                SongPickScreen.clears();
                break;
            case 24: 
                ShopScreen.clears();
                break;
            case 25: 
                InviteScreen.clears();
                break;
            case 26: 
                Images.clears();
                break;
            case 27: 
                ChatScreen.clears();
                break;
            case 28: 
                TcanScreen.clears();
                break;
            case 29: 
                Fonts.clears();
                break;
            case 30: 
                GameSession.clears();
                break;
            case 31: 
                FriendList.clears();
                break;
            case 32: 
                ContributeResponse.clears();
                break;
            case 33: 
                RankInfo.clears();
                break;
            case 34: 
                RoomResult.clears();
                break;
            case 35: 
                MailScreen.clears();
                break;
            case 36: 
                MailData.clears();
                break;
            case 37: 
                RoomInfo.clears();
                break;
            case 38: 
                ItemInfo.clears();
                break;
            case 39: 
                SongInfo.clears();
                break;
            case 40: 
                ShopItem.clears();
                break;
            case 41: 
                QuestInfo.clears();
                break;
            case 42: 
                EventInfo.clears();
                break;
            case 43: 
                ReplyData.clears();
                break;
            case 44: 
                ClanInfo.clears();
                break;
            case 45: 
                MemberData.clears();
                break;
            case 46: 
                BeatupInfo.clears();
                break;
            case 47: 
                ScoreInfo.clears();
                break;
            case 48: 
                ResultData.clears();
                break;
            case 49: 
                Constants.clears();
                break;
            case 50: 
                RoomInfo2.clears();
                break;
            case 51: 
                GameInfo.clears();
                break;
            case 52: 
                PlayerInfo.clears();
                break;
            case 53: 
                GameItem.clears();
                break;
            case 54: 
                PriceEntry.clears();
                break;
            case 55: 
                Resources.clears();
                break;
            case 56: 
                Cipher.clears();
                break;
            case 57: 
                // 57 is the highest id, as in cinitclones.
                MCity.clears();
                break;
            // As in cinitclones, an unmatched id does nothing.
            default:
                break;
        }
    }
}
