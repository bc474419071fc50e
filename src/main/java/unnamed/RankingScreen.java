/*
 * Shows seven leaderboard categories below a header with the player's stats. Choosing one opens a
 * RankingDetailScreen with a type code and a heading, and key -64 goes to a new StadiumScene.
 * playerName and scoreText are read from GameState once, when the screen is built. drawHud reads
 * GameState again on every paint, so its numbers follow live changes.
 */
package unnamed;

import core.App;
import core.ButtonMenu;
import core.Graphics2;
import core.Payload;
import core.Screen;
import core.Screen2;

public final class RankingScreen extends Screen {

    private ButtonMenu rankingList;
    private String hintText = "Xem tiếp";
    private boolean showHint = false;
    /**
     * Read once and upper-cased, so a later change to the user name does not show here.
     */
    private String playerName = GameState.user.getName().toUpperCase();
    private String scoreText = new StringBuffer(String.valueOf(GameState.level)).toString();

    public RankingScreen() {
        Fonts.small.stringWidth(new StringBuffer().append(this.scoreText).toString());

        try {
            this.rankingList = new ButtonMenu(58, Screen2.height - 58, this);
            // The three arrays are parallel and the loop runs to subtitles.length (7), so all
            // three must keep the same length.
            String[] shortTitles = new String[]{"TOP Event", "TOP Cao thủ", "TOP Đại gia", "TOP Âm nhạc", "TOP Pikachu", "TOP BeatUp", "TOP 4K"};
            String[] titles = new String[]{"Bảng xếp hạng Sự kiện", "Bảng xếp hạng Cao thủ", "Bảng xếp hạng Đại gia", "Bảng xếp hạng Âm nhạc", "Bảng xếp hạng Pikachu", "Bảng xếp hạng BeatUp", "Bảng xếp hạng 4K"};
            String[] subtitles = new String[]{"", "", "", "", "", "", ""};

            for (int i = 0; i < subtitles.length; ++i) {
                IconLabelItem item;
                (item = new IconLabelItem(titles[i], shortTitles[i], null)).offset = i;
                this.rankingList.addItem(item);
            }

            this.rankingList.layoutItems();
            this.rankingList.resetScroll();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public final void update(int tick) {
        this.rankingList.update(tick);
    }

    public final void onShow() {
    }

    public final void drawHud(Graphics2 g) {
        // The header image is drawn once for every x column from 0 to width-1, so it tiles across
        // the screen; bit 2 of the profile flags picks which image is used.
        for (int x = 0; x < Screen2.width; ++x) {
            if ((GameState.profile.flags & 2) == 2) {
                g.drawImage(GameImages.soloHeaderVip, x, 1, 0);
            } else {
                g.drawImage(GameImages.soloHeader, x, 1, 0);
            }
        }

        Fonts.title.drawStringAnchored(g, this.playerName, Screen2.width / 2, 18, 3);
        g.drawImage(GameImages.happy, 10, 28, 0);
        g.drawImage(GameImages.mana, 12, 12, 0);
        Fonts.bold.drawString(g, new StringBuffer(String.valueOf(GameState.mana)).append("/").append(GameState.maxMana).toString(), 30, 12);
        Fonts.bold.drawString(g, new StringBuffer(String.valueOf(GameState.happiness)).append("/").append(GameState.maxHappiness).toString(), 30, 28);
        if (GameState.avatarImage != null) {
            g.drawImage(GameState.avatarImage, Screen2.width - 20, 25, 3);
        }

        g.drawImage(GameImages.diamond, Screen2.width - 40, 28, 24);
        Fonts.small.drawStringAnchored(g, GameState.diamonds, Screen2.width - 40 - GameImages.diamond.getWidth(), 31, 24);
        // Centres the level icon and number on the screen; with width 240 and a level text 12
        // pixels wide, the icon goes at 120-6-20 = 94 and the number at 94+13 = 107.
        g.drawImage(GameImages.level, Screen2.width / 2 - Fonts.small.stringWidth(new StringBuffer().append(GameState.level).toString()) / 2 - 20, 31, 0);
        Fonts.small.drawStringAnchored(g, new StringBuffer(String.valueOf(GameState.level)).toString(), Screen2.width / 2 - Fonts.small.stringWidth(new StringBuffer().append(GameState.level).toString()) / 2 + 13 - 20, 28, 0);
        // The x position uses the width of the percent text and the level digits together, so the
        // percent sits just right of the level number.
        Fonts.small.drawStringAnchored(g, new StringBuffer("(").append(GameState.levelPercent).append("%)").toString(), Screen2.width / 2 + Fonts.small.stringWidth(new StringBuffer("(").append(GameState.levelPercent).append("%)").append(GameState.level).toString()) / 2 + 13 - 26, 28, 0);
        // Gold is drawn to the left of the "G" with a 2-pixel gap, both 40 pixels in from the
        // right edge.
        Fonts.small.drawStringAnchored(g, GameState.gold, Screen2.width - 40 - Fonts.normal.stringWidth("G") - 2, 12, 24);
        Fonts.normal.drawStringAnchored(g, "G", Screen2.width - 40, 12, 24);
    }

    public final void paint(Graphics2 g) {
        g.setColor(12717589);
        g.fillRect(0, 0, Screen2.width, Screen2.height);
        this.drawHud(g);
        // The list is painted after the header, so its items draw over the background but under
        // nothing else.
        this.rankingList.paint(g);
        Screen2.drawSoftKeys(g, "Chọn", "Quay về", "");
        Fonts.bold.stringWidth(this.hintText);
        GameImages.arrowGoldDown.getWidth();
        int screenWidth = Screen2.width;
    }

    public final boolean handleKey(int key) {
        // The menu gets the key first, so the item read below is the one selected after this key's
        // movement.
        this.rankingList.keyPressed(key);
        if (key == -16 || key == -32) {
            IconLabelItem item = (IconLabelItem) this.rankingList.getSelectedItem();
            RankingDetailScreen detail = new RankingDetailScreen();
            int type;
            // Offsets 0 and 2 swap to types 2 and 0; any other offset passes through unchanged,
            // for example offset 4 gives type 4.
            if ((type = item.offset) == 0) {
                type = 2;
            } else if (type == 2) {
                type = 0;
            }

            detail.level = type;
            // The heading follows the original offset, not the swapped type, so offset 0 gets the
            // event heading with type 2.
            switch (item.offset) {
                case 0:
                    detail.title4 = "TOP SỰ KIỆN";
                    break;
                case 1:
                    detail.title4 = "TOP CAO THỦ";
                    break;
                case 2:
                    detail.title4 = "TOP ĐẠI GIA";
                    break;
                case 3:
                    detail.title4 = "TOP GAME ÂM NHẠC";
                    break;
                case 4:
                    detail.title4 = "TOP GAME PIKACHU";
                    break;
                case 5:
                    detail.title4 = "TOP GAME BEATUP";
                    break;
                case 6:
                    detail.title4 = "TOP GAME 4K";
                    break;
            }

            App.instance.getNavigator().show(detail);
        }

        // Going back always builds a new StadiumScene; it does not return to the parent.
        if (key == -64) {
            App.instance.getNavigator().show(new StadiumScene());
        }

        return true;
    }

    public final void onMessage(Payload payload) {
    }
}
