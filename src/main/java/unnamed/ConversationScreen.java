/*
 * Runs a chat panel drawn over the bottom of the screen, made of a strip of conversation tabs, the
 * scrolled lines of the selected tab and a one-line text input. Text enters through addMessage,
 * which wraps it into lines and appends them to the matching PlayerTile, or builds a new tab and
 * passes it to addConversation. handleKey edits the draft, sends it, moves between tabs and lines
 * or asks to end a chat; paint draws the result, and animateScroll eases the scroll on each call.
 * Tabs are ordered by their tileX, and selectedIndex holds the tileX of the selected tab;
 * refreshSelection turns it into selectedConversation and runs after every change to either. The
 * static wrap width comes from cinitclone when the class loads, and clears zeroes it.
 */
package unnamed;

import core.App;
import core.EntryList;
import core.Graphics2;
import core.Screen;
import core.Screen2;

import java.io.IOException;

public final class ConversationScreen {
    private Bounds chatBox;
    private int paddingX = 20;
    private int paddingY = 20;
    private int sentCount = 0;
    /**
     * The input width is the screen width less the horizontal padding on both sides.
     */
    private int inputWidth = Screen2.screenWidth - (this.paddingX << 1);
    private int inputHeight = Screen2.screenHeight - (this.paddingY << 1);

    static {
        Static.regClass(21);
        // The shared widths depend on the screen width and the measure font, so they are computed
        // once when the class loads.
        cinitclone();
    }

    private EntryList conversations;
    private static int charsPerLine;
    private static int bubbleWidth;
    private int scrollSpeed;
    private int bubbleMaxWidth;
    private PlayerTile selectedConversation;
    private TextInputField inputField;
    private int selectedIndex;
    private int maxVisible;
    private int selectedLine;
    private String draftText;
    private int scrollOffset;

    public static void cinitclone() {
        // Counts how many characters as wide as 'a' fit in the screen width less 10 pixels,
        // measuring four at once so a fractional glyph width still counts; with width 240 and
        // "aaaa" at 24 pixels, 4*230/24 floors to 38.
        charsPerLine = 4 * (Screen2.screenWidth - 10) / Fonts.measureFont.measure("aaaa");
        // The shift binds looser than the subtraction, so this is (W-40) less two thirds of
        // (W-40); with width 240 it is 200 - 400/3 = 200 - 133 = 67.
        bubbleWidth = Screen2.screenWidth - 40 - (Screen2.screenWidth - 40 << 1) / 3;
    }

    public ConversationScreen() {
        this.scrollSpeed = 20;
        this.bubbleMaxWidth = bubbleWidth;
        // -1 means no tab is selected; adding the first tab brings it to 0.
        this.selectedIndex = -1;
        // The number of 60-pixel tabs that fit side by side; paint squeezes the strip when there
        // are more.
        this.maxVisible = Screen2.screenWidth / 60;
        // selectedLine is 1-based and marks the highlighted row of the selected tab.
        this.selectedLine = 1;
        this.draftText = "";
        this.scrollOffset = 0;
        this.chatBox = new Bounds(this.paddingX, this.paddingY + 32, 0);
        // The position and size passed to the constructor are overwritten straight away.
        this.chatBox.x = this.bubbleMaxWidth;
        this.chatBox.y = this.scrollSpeed;
        this.chatBox.width = 0;
        this.chatBox.height = 0;
        // The field starts at the width of the empty draft, 45 pixels above the bottom edge.
        this.inputField = new TextInputField(Fonts.textFont.measure(this.draftText), Screen2.screenHeight - 45, this.inputWidth, Fonts.textFont);
        this.conversations = new EntryList();
        this.selectedIndex = -1;
    }

    public final void paint(Graphics2 g) {
        Session.chatFlag = false;
        // The panel begins 205 pixels above the bottom, with the tab strip on top, a 135-pixel
        // message area of nine 15-pixel rows from 181 above the bottom, and a 20-pixel input bar
        // from 46 above the bottom.
        g.setClip(0, Screen2.screenHeight - 45 - 160, Screen2.screenWidth, 185);
        g.setColor(6343621);
        g.fillRect(0, Screen2.screenHeight - 45 - 160, Screen2.screenWidth, 158);
        g.setColor(286652);
        g.fillRect(0, Screen2.screenHeight - 45 - 160, Screen2.screenWidth, 2);
        g.setColor(286652);
        g.fillRect(0, Screen2.screenHeight - 48, Screen2.screenWidth, 2);
        g.setColor(6343621);
        g.fillRect(0, Screen2.screenHeight - 45 - 138, Screen2.screenWidth, 1);
        g.setColor(563344);
        g.fillRect(0, Screen2.screenHeight - 45 - 137, Screen2.screenWidth, 135);
        int count = this.conversations.size();

        for(int i = 0; i < this.conversations.size(); ++i) {
            PlayerTile tile = (PlayerTile)this.conversations.get(i);

            // With at most maxVisible tabs, each gets a full 60-pixel slot at tileX*60, and the
            // selected tab is drawn highlighted in its own slot.
            if (count <= this.maxVisible) {
                if (this.selectedConversation != null) {
                    this.selectedConversation.paintTile(g, true, this.selectedIndex * 60, Screen2.screenHeight - 45 - 160, 60);
                }

                if (tile.tileX != this.selectedIndex) {
                    tile.paintTile(g, false, tile.tileX * 60, Screen2.screenHeight - 45 - 160, 60);
                }
            } else if (tile.tileX < this.selectedIndex) {
                // Otherwise all tabs share the width less one full slot, with step
                // (W-60)/(count-1), and tabs right of the selected one are pushed 60 pixels past
                // one step less; with width 240, five tabs and tab 2 selected, the step is 45,
                // tabs 0 and 1 sit at 0 and 45, the selected one at 90, and tabs 3 and 4 at 150
                // and 195.
                tile.paintTile(g, false, (Screen2.screenWidth - 60) / (count - 1) * tile.tileX, Screen2.screenHeight - 45 - 160, (Screen2.screenWidth - 60) / (count - 1));
            } else if (tile.tileX > this.selectedIndex) {
                tile.paintTile(g, false, (Screen2.screenWidth - 60) / (count - 1) * (tile.tileX - 1) + 60, Screen2.screenHeight - 45 - 160, (Screen2.screenWidth - 60) / (count - 1));
            }
        }

        // with more tabs than fit, the selected one is drawn last, on top of the squeezed ones
        if (count > this.maxVisible) {
            this.selectedConversation.paintTile(g, true, (Screen2.screenWidth - 60) / (count - 1) * this.selectedIndex, Screen2.screenHeight - 45 - 160, 60);
        }

        if (this.conversations.size() != 0) {
            // The clip keeps rows inside the 135-pixel message area, so rows scrolled outside it
            // are cut off.
            g.setClip(0, Screen2.screenHeight - 46 - 135, Screen2.screenWidth, 135);
            if (this.selectedConversation != null) {
                g.setColor(12564921);
                // The highlight bar sits on the row of selectedLine, (selectedLine-1)*15, shifted
                // by scrollOffset like the text.
                g.fillRect(0, Screen2.screenHeight - 46 - 135 + (this.selectedLine - 1) * 15 - this.scrollOffset, Screen2.screenWidth, 15);

                for(int line = 0; line < this.selectedConversation.children.size(); ++line) {
                    // Message nodes are linked through getParent from the first child, and each is
                    // drawn one 15-pixel row below the last.
                    for(ListNode node = (ListNode)this.selectedConversation.children.first(); node != null; node = (ListNode)node.getParent()) {
                        Fonts.textFont.draw(g, node.id, 5, Screen2.screenHeight - 46 - 135 + line * 15 - this.scrollOffset);
                        ++line;
                    }
                }
            }

            g.setClip(0, Screen2.screenHeight - 45 - 160, Screen2.screenWidth, 185);
            g.setColor(0);
            g.fillRect(0, Screen2.screenHeight - 46, Screen2.screenWidth, 20);
            g.setColor(16090368);
            g.drawRoundRect(1, Screen2.screenHeight - 46 + 1, Screen2.screenWidth - 2, 18);
            this.inputField.showCaret = true;
            this.inputField.paint(g);
            // Labels the soft keys Close, Delete and Send.
            Screen2.drawSoftKeys(g, "Đóng", "Xóa", "Gửi");
        } else {
            // With no tabs, only a notice that nobody is chatting with you is shown, and only the
            // Close key is labelled.
            Fonts.textFont.draw(g, "Hiện không có người tán gẫu cùng bạn", 5, Screen2.screenHeight - 46 - 135 - this.scrollOffset);
            g.setClip(0, Screen2.screenHeight - 45 - 160, Screen2.screenWidth, 185);
            g.setColor(0);
            g.fillRect(0, Screen2.screenHeight - 46, Screen2.screenWidth, 20);
            g.setColor(16090368);
            g.drawRoundRect(1, Screen2.screenHeight - 46 + 1, Screen2.screenWidth - 2, 18);
            this.inputField.paint(g);
            Screen2.drawSoftKeys(g, "Đóng", "", "");
        }
    }

    public final boolean handleKey(int key) {
        if (this.conversations.size() != 0) {
            // Keys -1, -2, -4 and -8 never reach the field; any other key, the command keys below
            // included, is forwarded only while the draft is under 50 characters, which caps the
            // message length.
            if (key != -4 && key != -8 && key != -1 && key != -2 && this.inputField.getText().length() < 50) {
                this.inputField.handleKey(key);
            }

            if (key == -1) {
                if (this.selectedLine > 1) {
                    --this.selectedLine;
                } else if (this.selectedConversation != null && this.selectedConversation.children.size() != 0) {
                    this.selectedLine = this.selectedConversation.children.size();
                    if (this.selectedLine > 8) {
                        this.scrollOffset = this.selectedLine * 15 - 135;
                    }
                }
            }

            if (key == -2 && (this.selectedConversation != null & this.selectedConversation.children.size() != 0)) {
                if (this.selectedLine < this.selectedConversation.children.size()) {
                    ++this.selectedLine;
                } else {
                    this.selectedLine = 1;
                    this.scrollOffset = 0;
                }
            }

            // Key -64 passes -128 to the field, and once the draft is empty with a tab selected it
            // asks whether to end the conversation, with "dchat" as the yes action and "close" as
            // the no action; key -128 below runs the same check.
            if (key == -64) {
                this.inputField.handleKey(-128);
                if (this.inputField.getText().equals("") && this.selectedIndex != -1) {
                    Screen current;
                    (current = App.instance.getNavigator().getCurrent()).overlay = Screen2.createDialog("Bạn có muốn kết thúc đoạn hội thoại không ?", current, "Có", "dchat", "Không", "close");
                }
            }

            if (key == -128 && this.inputField.getText().equals("") && this.selectedIndex != -1) {
                Screen current;
                (current = App.instance.getNavigator().getCurrent()).overlay = Screen2.createDialog("Bạn có muốn kết thúc đoạn hội thoại không ?", current, "Có", "dchat", "Không", "close");
            }

            // Key -32 clears the draft.
            if (key == -32) {
                this.inputField.setText("");
            }

            // Sending needs a selected tab and a non-empty draft.
            if (key == -16 && this.selectedConversation != null && !this.inputField.getText().equals("")) {
                RecordId target = this.selectedConversation.owner;
                String message = this.inputField.getText();

                try {
                    ServerConnection.obtainInstance(false).sendTextRequest(2, message, Session.currentUser, target);
                } catch (IOException e) {
                    // A failed send only prints the stack trace, so the echo, room forwarding and
                    // clearing below still run.
                    e.printStackTrace();
                }

                // private chats echo the sent line locally
                if (this.selectedConversation.score == 0) {
                    this.addMessage(this.selectedConversation.owner, this.inputField.getText(), Session.currentUser.getName(), false);
                }

                Screen current = App.instance.getNavigator().getCurrent();
                // For the room tab the text also goes to RoomScreen2, but only when that screen is
                // the current one.
                if (this.selectedConversation.score == 2 && current instanceof RoomScreen2) {
                    RoomScreen2.sendChatMessage(this.inputField.getText());
                }

                this.inputField.setText("");
                // Puts the cursor on the tab's last line, which includes the echoed line for
                // private chats.
                this.selectedLine = this.selectedConversation.children.size();
            }

            // Key -4 selects the previous tab and wraps from the first to the last; key -8 below
            // selects the next and wraps to the first; each then resolves the tab and puts the
            // cursor on its last line.
            if (key == -4) {
                if (this.selectedIndex > 0) {
                    --this.selectedIndex;
                } else {
                    this.selectedIndex = this.conversations.size() - 1;
                }

                this.refreshSelection();
                this.clampScroll();
            }

            if (key == -8) {
                if (this.selectedIndex < this.conversations.size() - 1) {
                    ++this.selectedIndex;
                } else {
                    this.selectedIndex = 0;
                }

                this.refreshSelection();
                this.clampScroll();
            }
        }

        return true;
    }

    public final void animateScroll() {
        this.inputField.updateBlink();
        // Each call moves scrollOffset 5 pixels toward selectedLine*15 - 135, the offset that puts
        // the selected line on the bottom row, and snaps to it once within 5; with 8 or fewer
        // lines the offset is left alone. With selectedLine 10 the target is 15, so an offset of 0
        // goes to 5, 10, then 15.
        if (this.selectedLine > 8 && this.scrollOffset != this.selectedLine * 15 - 135) {
            if (this.scrollOffset < this.selectedLine * 15 - 135) {
                if (this.scrollOffset + 5 >= this.selectedLine * 15 - 135) {
                    this.scrollOffset = this.selectedLine * 15 - 135;
                } else {
                    this.scrollOffset += 5;
                }
            } else if (this.scrollOffset > this.selectedLine * 15 - 135) {
                if (this.scrollOffset - 5 <= this.selectedLine * 15 - 135) {
                    this.scrollOffset = this.selectedLine * 15 - 135;
                } else {
                    this.scrollOffset -= 5;
                }
            }
        }

    }

    public final void addMessage(RecordId user, String text, String senderName, boolean select) {
        // 2: room chat, 1: group chat, 0: private chat
        int type = user.isTagged() ? 2 : (user.getTag().equals("grp") ? 1 : 0);
        // Empty text makes no lines, but its tab is still found or created and flagged below.
        if (text.equals("")) {
            text = null;
        } else if (type == 0) {
            // Private messages get the sender's name in front, as "name: text".
            text = (new StringBuffer(String.valueOf(senderName))).append(": ").append(text).toString();
        }

        // Wrapped lines go into 20 slots; slots left empty are skipped when lines are appended.
        String[] lines = new String[20];

        for(int i = 0; i < 20; ++i) {
            lines[i] = "";
        }

        // wrap the text into lines of charsPerLine characters, breaking after the last space
        int lineIndex = 0;
        int pos = 0;

        while (text != null && pos < text.length()) {
            // While more than charsPerLine characters remain, a chunk of exactly that length is
            // kept whole if it ends in a space or holds none, and otherwise cut just after its
            // last space; a remainder of charsPerLine or fewer becomes the last line. With
            // charsPerLine 10, "hi everyone there" wraps to "hi " (pos 3), "everyone " (pos 12),
            // then "there".
            if (text.length() - charsPerLine > pos) {
                String chunk = text.substring(pos, pos + charsPerLine);
                if (chunk.charAt(charsPerLine - 1) != ' ') {
                    int lastSpace = -1;

                    for(int i = 0; i < chunk.length(); ++i) {
                        if (chunk.charAt(i) == ' ') {
                            lastSpace = i;
                        }
                    }

                    if (lastSpace == -1) {
                        lines[lineIndex] = chunk;
                        pos += charsPerLine;
                    } else {
                        lines[lineIndex] = chunk.substring(0, lastSpace + 1);
                        pos = pos + lastSpace + 1;
                    }
                } else {
                    lines[lineIndex] = chunk;
                    pos += charsPerLine;
                }
            } else {
                lines[lineIndex] = text.substring(pos, text.length());
                pos = text.length();
            }

            ++lineIndex;
        }

        boolean found = false;

        for(int i = 0; i < this.conversations.size(); ++i) {
            PlayerTile tile;
            // A tab matches only when both the owner id and the chat type match, so one user can
            // have a private tab and a room tab; setting online flags it, and refreshSelection
            // clears the flag if it is the selected tab.
            if ((tile = (PlayerTile)this.conversations.get(i)).owner.getId() == user.getId() && tile.score == type) {
                tile.online = true;

                for(int j = 0; j < lines.length; ++j) {
                    if (!lines[j].equals("")) {
                        tile.addChild(new ListNode(lines[j]));
                    }
                }

                found = true;
            }
        }

        if (!found) {
            PlayerTile tile;
            (tile = new PlayerTile(user)).score = type;
            // A new tab takes the user's name and goes through addConversation, which puts it
            // first in the strip.
            tile.name = user.name;

            for(int j = 0; j < lines.length; ++j) {
                if (!lines[j].equals("")) {
                    tile.addChild(new ListNode(lines[j]));
                }
            }

            this.addConversation(tile, select);
        }

        // The first message to arrive selects tab 0, so a selection exists from then on.
        if (this.selectedIndex == -1) {
            this.selectedIndex = 0;
        }

        this.refreshSelection();
    }

    public final void removeSelected() {
        // Group tabs (score 1) are never removed here.
        if (this.selectedConversation.score != 1) {
            if (this.conversations.size() == 1) {
                for(int i = 0; i < this.conversations.size(); ++i) {
                    PlayerTile tile;
                    if ((tile = (PlayerTile)this.conversations.get(i)).tileX == this.selectedIndex) {
                        this.conversations.remove(tile);
                    }
                }

                // With one tab, the strip empties and the selection is cleared.
                this.selectedIndex = -1;
            } else {
                for(int i = 0; i < this.conversations.size(); ++i) {
                    PlayerTile tile;
                    if ((tile = (PlayerTile)this.conversations.get(i)).tileX == this.selectedIndex) {
                        this.conversations.remove(tile);
                    }

                    // Tabs after the removed position move left by one, so tileX values stay 0 to
                    // size-1; the selection then moves to the tab on the left where there is one.
                    if (tile.tileX > this.selectedIndex) {
                        --tile.tileX;
                    }
                }
            }

            if (this.selectedIndex > 0) {
                --this.selectedIndex;
            }

            this.refreshSelection();
        }
    }

    public final void removeRooms() {
        // Integer.MAX_VALUE stays when there is no room tab, so nothing shifts; otherwise it holds
        // the tileX of the last room tab removed, and tabs and selection to its right move left by
        // one.
        int roomIndex = Integer.MAX_VALUE;

        for(PlayerTile tile = (PlayerTile)this.conversations.first(); tile != null; tile = (PlayerTile)tile.getParent()) {
            if (tile.score == 2) {
                roomIndex = tile.tileX;
                this.conversations.remove(tile);
            }
        }

        for(PlayerTile tile = (PlayerTile)this.conversations.first(); tile != null; tile = (PlayerTile)tile.getParent()) {
            if (tile.tileX > roomIndex) {
                --tile.tileX;
            }
        }

        if (this.selectedIndex > roomIndex) {
            --this.selectedIndex;
        }

        if (this.conversations.size() == 0) {
            this.selectedIndex = -1;
        }

        this.refreshSelection();
    }

    private void clampScroll() {
        if (this.selectedConversation != null) {
            this.selectedLine = this.selectedConversation.children.size();
            if (this.selectedLine == 0) {
                this.selectedLine = 1;
            } else if (this.selectedLine > 8) {
                this.scrollOffset = this.selectedLine * 15 - 135;
                return;
            }

            this.scrollOffset = 0;
        }

    }

    private void addConversation(PlayerTile tile, boolean select) {
        // sentCount counts every call, duplicates included.
        ++this.sentCount;
        boolean exists = false;

        for(int i = 0; i < this.conversations.size(); ++i) {
            PlayerTile other;
            // A tab with the same owner id and chat type is not added a second time.
            if ((other = (PlayerTile)this.conversations.get(i)).owner.getId() == tile.owner.getId() && other.score == tile.score) {
                exists = true;
            }
        }

        if (!exists) {
            // A new tab takes slot 0 and every existing tab moves right one, so selectedIndex is
            // incremented to stay on the same tab; from -1 it becomes 0, the new tab.
            tile.tileX = 0;

            for(int i = 0; i < this.conversations.size(); ++i) {
                PlayerTile other = (PlayerTile)this.conversations.get(i);
                ++other.tileX;
            }

            if (tile.score == 2) {
                // Room tabs get the fixed label "Phòng chơi".
                tile.name = "Phòng chơi";
            }

            this.conversations.add(tile);
            ++this.selectedIndex;
        }

        if (select) {
            // With select set, the tab becomes selected and the cursor goes to its last line.
            this.selectedIndex = tile.tileX;
            this.selectedLine = tile.children.size();
            if (this.selectedLine == 0) {
                this.selectedLine = 1;
                this.scrollOffset = 0;
            } else if (this.selectedLine > 8) {
                this.scrollOffset = this.selectedLine * 15 - 135;
            } else {
                this.scrollOffset = 0;
            }
        }

        for(int i = 0; i < this.conversations.size(); ++i) {
            this.conversations.get(i);
        }

        // A tab that did not end up selected is flagged online; refreshSelection clears the flag
        // on the selected tab.
        if (tile.tileX != this.selectedIndex) {
            tile.online = true;
        }

        this.refreshSelection();
    }

    private void refreshSelection() {
        // Finds the tab whose tileX equals selectedIndex and clears its online flag; no tabs
        // clears the selection, and if none matches the previous selection is kept.
        if (this.conversations.size() != 0) {
            for(int i = 0; i < this.conversations.size(); ++i) {
                PlayerTile tile;
                if ((tile = (PlayerTile)this.conversations.get(i)).tileX == this.selectedIndex) {
                    this.selectedConversation = tile;
                    this.selectedConversation.online = false;
                    break;
                }
            }
        } else {
            this.selectedConversation = null;
        }

        if (this.selectedConversation != null) {
            // Same cursor and scroll rule as clampScroll.
            this.selectedLine = this.selectedConversation.children.size();
            if (this.selectedLine == 0) {
                this.selectedLine = 1;
            } else if (this.selectedLine > 8) {
                this.scrollOffset = this.selectedLine * 15 - 135;
                return;
            }

            this.scrollOffset = 0;
        }

    }

    public static void clears() {
        // cinitclone computes these again; instances built before that take a bubbleMaxWidth of 0.
        charsPerLine = 0;
        bubbleWidth = 0;
    }
}
