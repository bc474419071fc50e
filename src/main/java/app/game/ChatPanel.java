/*
 * A chat strip above the bottom of the screen, with one tab per conversation and a text input
 * under the message area. Conversations are ListNode entries in a NodeList, matched by owner
 * number plus a type kept in scroll: 2 when owner.isTrack(), 1 when the owner name is "grp",
 * otherwise 0. Each node's count is its tab position, and selectedIndex holds the selected
 * position or -1 for none. addMessage wraps text and either appends it to a matching conversation
 * or makes a new one through addConversation. refreshSelection turns selectedIndex into
 * selectedConversation and resets the line and scroll. keyPressed handles editing, line and tab
 * movement, sending and ending chats, while tick eases the scroll toward the selected line.
 */
package app.game;

import game.core.AppController;
import game.core.BaseScreen;
import game.core.NodeList;
import game.core.Painter;
import game.core.Screen;

import java.io.IOException;

public final class ChatPanel {
    private Box scrollState;
    private int margin = 20;
    private int padding = 20;
    private int addCount = 0;
    /**
     * Screen width less both margins; used as the input field width.
     */
    private int contentWidth = Screen.width - (margin << 1);
    private int contentHeight = Screen.height - (this.padding << 1);
    private NodeList conversations;
    /**
     * Characters per wrapped line, from the bold font's width of "aaaa": with width 240 and a 24
     * px sample, 4 * 230 / 24 = 38.
     */
    private static int wrapWidth;
    /**
     * With width 240: 200 - 400 / 3 = 200 - 133 = 67.
     */
    private static int bubbleWidth;
    private int itemHeight;
    private int scrollX;
    private ListNode selectedConversation;
    private TextInput inputField;
    private int selectedIndex;
    /**
     * Tabs are 60 px wide; past this count paint squeezes the unselected tabs.
     */
    private int maxVisibleTabs;
    /**
     * 1-based highlighted row in the selected conversation.
     */
    private int selectedLine;
    private String inputText;
    private int scrollOffset;

    static {
        Static.regClass(21);
        cinitclone();
    }

    /**
     * Computes the shared widths; clears() sets them to zero, and this recomputes them.
     */
    public static void cinitclone() {
        wrapWidth = 4 * (Screen.width - 10) / Assets.boldFont.stringWidth("aaaa");
        bubbleWidth = Screen.width - 40 - (Screen.width - 40 << 1) / 3;
    }

    public ChatPanel() {
        int initialHeight = this.contentHeight;
        this.itemHeight = 20;
        this.scrollX = bubbleWidth;
        // -1 means no tab is selected yet.
        selectedIndex = -1;
        maxVisibleTabs = Screen.width / 60;
        selectedLine = 1;
        inputText = "";
        scrollOffset = 0;
        scrollState = new Box(margin, this.padding + 32, 0);
        Box box = scrollState;
        Box target = scrollState;
        int newX = this.scrollX;
        int newY = this.itemHeight;
        int newHeight = 0;
        int newWidth = 0;
        target = box;
        box.x = newX;
        target.y = newY;
        target.width = newWidth;
        target.height = newHeight;
        Box current = scrollState;
        int currentX = current.x;
        int currentWidth = current.width;
        int currentY = current.y;
        int currentHeight = current.height;
        inputField = new TextInput(Assets.whiteFont.stringWidth(inputText), Screen.height - 45, contentWidth,
                Assets.whiteFont);
        conversations = new NodeList();
        selectedIndex = -1;
    }

    public final void paint(Painter g) {
        // Resets the AppState.netBusy flag on every paint.
        AppState.netBusy = false;
        g.setClip(0, Screen.height - 45 - 160, Screen.width, 185);
        g.setColor(6343621);
        g.fillRect(0, Screen.height - 45 - 160, Screen.width, 158);
        g.setColor(286652);
        g.fillRect(0, Screen.height - 45 - 160, Screen.width, 2);
        g.setColor(286652);
        g.fillRect(0, Screen.height - 48, Screen.width, 2);
        g.setColor(6343621);
        g.fillRect(0, Screen.height - 45 - 138, Screen.width, 1);
        g.setColor(563344);
        g.fillRect(0, Screen.height - 45 - 137, Screen.width, 135);
        int count = conversations.size();

        // In wide mode each tab sits at count * 60. When there are more tabs than fit, the others
        // share width - 60 over count - 1 slots and tabs after the selected one move right by 60:
        // with width 240, five tabs and selection 2, a slot is 45, tab 1 is at 45, tab 3 at 150
        // and tab 4 at 195.
        for (int i = 0; i < conversations.size(); i++) {
            ListNode conv = (ListNode) conversations.get(i);
            if (count <= maxVisibleTabs) {
                if (selectedConversation != null) {
                    selectedConversation.paint(g, true, selectedIndex * 60, Screen.height - 45 - 160, 60);
                }

                if (conv.count != selectedIndex) {
                    conv.paint(g, false, conv.count * 60, Screen.height - 45 - 160, 60);
                }
            } else if (conv.count < selectedIndex) {
                conv.paint(g, false, (Screen.width - 60) / (count - 1) * conv.count, Screen.height - 45 - 160,
                        (Screen.width - 60) / (count - 1));
            } else if (conv.count > selectedIndex) {
                conv.paint(g, false, (Screen.width - 60) / (count - 1) * (conv.count - 1) + 60,
                        Screen.height - 45 - 160, (Screen.width - 60) / (count - 1));
            }
        }

        // The squeezed layout draws the selected tab last, 60 px wide, over its neighbours.
        if (count > maxVisibleTabs) {
            selectedConversation.paint(g, true, (Screen.width - 60) / (count - 1) * selectedIndex,
                    Screen.height - 45 - 160, 60);
        }

        if (conversations.size() != 0) {
            g.setClip(0, Screen.height - 46 - 135, Screen.width, 135);
            if (selectedConversation != null) {
                g.setColor(12564921);
                // Highlight bar for selectedLine, moved up by scrollOffset like the text rows.
                g.fillRect(0, Screen.height - 46 - 135 + (selectedLine - 1) * 15 - scrollOffset, Screen.width,
                        15);

                // The inner loop walks the lines from first() by getParent and increments row for
                // each, so the outer loop stops after that single pass.
                for (int row = 0; row < selectedConversation.children.size(); row++) {
                    NodeList lines;
                    TreeNode line = (TreeNode) (lines = selectedConversation.children).first();

                    for (; line != null; line = (TreeNode) line.getParent()) {
                        Assets.whiteFont.drawString(g, line.label, 5,
                                Screen.height - 46 - 135 + row * 15 - scrollOffset);
                        row++;
                    }
                }
            }

            g.setClip(0, Screen.height - 45 - 160, Screen.width, 185);
            g.setColor(0);
            // Input bar: a black 20 px strip with an outline, then the field and soft keys; with
            // no conversations only the close key is labelled.
            g.fillRect(0, Screen.height - 46, Screen.width, 20);
            g.setColor(16090368);
            g.drawRect(1, Screen.height - 46 + 1, Screen.width - 2, 18);
            inputField.showCaret = true;
            inputField.paintInput(g);
            Screen.drawSoftKeys(g, "Đóng", "Xóa", "Gửi");
        } else {
            Assets.whiteFont.drawString(g, "Hiện không có người tán gẫu cùng bạn", 5,
                    Screen.height - 46 - 135 - scrollOffset);
            g.setClip(0, Screen.height - 45 - 160, Screen.width, 185);
            g.setColor(0);
            g.fillRect(0, Screen.height - 46, Screen.width, 20);
            g.setColor(16090368);
            g.drawRect(1, Screen.height - 46 + 1, Screen.width - 2, 18);
            inputField.paintInput(g);
            Screen.drawSoftKeys(g, "Đóng", "", "");
        }
    }

    public final boolean keyPressed(int keyCode) {
        // With no conversations every key is ignored; the method always returns true.
        if (conversations.size() != 0) {
            // Keys other than the four navigation codes go into the input while it holds under 50
            // characters, and this includes the command codes checked below.
            if (keyCode != -4 && keyCode != -8 && keyCode != -1 && keyCode != -2
                    && inputField.getText().length() < 50) {
                inputField.keyPressed(keyCode);
            }

            if (keyCode == -1) {
                if (selectedLine > 1) {
                    selectedLine--;
                } else if (selectedConversation != null && selectedConversation.children.size() != 0) {
                    selectedLine = selectedConversation.children.size();
                    if (selectedLine > 8) {
                        scrollOffset = selectedLine * 15 - 135;
                    }
                }
            }

            if (keyCode == -2 && selectedConversation != null & selectedConversation.children.size() != 0) {
                if (selectedLine < selectedConversation.children.size()) {
                    selectedLine++;
                } else {
                    selectedLine = 1;
                    scrollOffset = 0;
                }
            }

            BaseScreen screen;
            // After a delete, an empty input with a tab selected asks whether to end the chat,
            // with "dchat" for yes and "close" for no on the current screen.
            if (keyCode == -64) {
                inputField.keyPressed(-128);
                if (inputField.getText().equals("") && selectedIndex != -1) {
                    (screen = AppController.EventBus.getScreenManager().current()).overlay = Screen
                            .createDialog("Bạn có muốn kết thúc đoạn hội thoại không ?", screen, "Có", "dchat",
                                    "Không", "close");
                }
            }

            if (keyCode == -128 && inputField.getText().equals("") && selectedIndex != -1) {
                (screen = AppController.EventBus.getScreenManager().current()).overlay = Screen
                        .createDialog("Bạn có muốn kết thúc đoạn hội thoại không ?", screen, "Có", "dchat", "Không",
                                "close");
            }

            // Code -32 clears the whole input.
            if (keyCode == -32) {
                inputField.setText("");
            }

            // Sends the input to the conversation owner with query type 2 and prints any IO error.
            // Type-0 chats also show the message locally under the player's suffix, and type-2
            // chats on a TableScreen also send it as lobby chat. selectedLine then jumps to the
            // last line and tick scrolls to it.
            if (keyCode == -16 && selectedConversation != null && !inputField.getText().equals("")) {
                fn owner = selectedConversation.owner;
                String text = inputField.getText();
                fn recipient = owner;

                try {
                    ServerConnection.connect(false).sendQuery(2, text, AppState.currentProfile, recipient);
                } catch (IOException e) {
                    IOException failure = e;
                    e.printStackTrace();
                }

                if (selectedConversation.scroll == 0) {
                    addMessage(selectedConversation.owner, inputField.getText(),
                            AppState.currentProfile.getSuffix(), false);
                }

                BaseScreen current = AppController.EventBus.getScreenManager().current();
                if (selectedConversation.scroll == 2 && current instanceof TableScreen) {
                    TableScreen.sendLobbyChat(inputField.getText());
                }

                inputField.setText("");
                selectedLine = selectedConversation.children.size();
            }

            // -4 and -8 cycle through tabs with wraparound, then reselect and scroll to the newest
            // line.
            if (keyCode == -4) {
                if (selectedIndex > 0) {
                    selectedIndex--;
                } else {
                    selectedIndex = conversations.size() - 1;
                }

                refreshSelection();
                resetScroll();
            }

            if (keyCode == -8) {
                if (selectedIndex < conversations.size() - 1) {
                    selectedIndex++;
                } else {
                    selectedIndex = 0;
                }

                refreshSelection();
                resetScroll();
            }
        }

        return true;
    }

    public final void removeSelected() {
        // Type-1 conversations are never removed here.
        if (selectedConversation.scroll != 1) {
            if (conversations.size() == 1) {
                for (int i = 0; i < conversations.size(); i++) {
                    ListNode conversation;
                    if ((conversation = (ListNode) conversations.get(i)).count == selectedIndex) {
                        conversations.remove(conversation);
                    }
                }

                selectedIndex = -1;
            } else {
                // Removes the tab at selectedIndex and lowers higher counts so positions stay
                // contiguous.
                for (int i = 0; i < conversations.size(); i++) {
                    ListNode conversation;
                    if ((conversation = (ListNode) conversations.get(i)).count == selectedIndex) {
                        conversations.remove(conversation);
                    }

                    if (conversation.count > selectedIndex) {
                        conversation.count--;
                    }
                }
            }

            // Selection steps back one tab, or stays at 0.
            if (selectedIndex > 0) {
                selectedIndex--;
            }

            refreshSelection();
        }

    }

    private void resetScroll() {
        if (selectedConversation != null) {
            selectedLine = selectedConversation.children.size();
            if (selectedLine == 0) {
                selectedLine = 1;
            } else if (selectedLine > 8) {
                scrollOffset = selectedLine * 15 - 135;
                return;
            }

            scrollOffset = 0;
        }
    }

    /**
     * Counts as a duplicate when owner number and type match. A new conversation takes position 0,
     * every existing tab moves right and selectedIndex rises by one to keep the same tab: counts
     * 0,1 with selection 1 become 1,2 with selection 2.
     */
    private void addConversation(ListNode conversation, boolean select) {
        this.addCount++;
        boolean exists = false;

        int i;
        ListNode other;
        for (i = 0; i < conversations.size(); i++) {
            if ((other = (ListNode) conversations.get(i)).owner.getNumber() == conversation.owner.getNumber()
                    && other.scroll == conversation.scroll) {
                exists = true;
            }
        }

        if (!exists) {
            conversation.count = 0;

            for (i = 0; i < conversations.size(); i++) {
                (other = (ListNode) conversations.get(i)).count++;
            }

            if (conversation.scroll == 2) {
                conversation.label = "Phòng chơi";
            }

            conversations.add(conversation);
            selectedIndex++;
        }

        // With select, the given conversation's position becomes the selection and the view jumps
        // to its last line.
        if (select) {
            selectedIndex = conversation.count;
            selectedLine = conversation.children.size();
            if (selectedLine == 0) {
                selectedLine = 1;
                scrollOffset = 0;
            } else if (selectedLine > 8) {
                scrollOffset = selectedLine * 15 - 135;
            } else {
                scrollOffset = 0;
            }
        }

        for (i = 0; i < conversations.size(); i++) {
            other = (ListNode) conversations.get(i);
        }

        // The flag is set on conversations that are not selected, and refreshSelection clears it
        // on the one it selects.
        if (conversation.count != selectedIndex) {
            conversation.disabled = true;
        }

        refreshSelection();
    }

    public final void tick() {
        inputField.tick();
        if (selectedLine > 8) {
            if (scrollOffset != selectedLine * 15 - 135) {
                if (scrollOffset < selectedLine * 15 - 135) {
                    if (scrollOffset + 5 >= selectedLine * 15 - 135) {
                        scrollOffset = selectedLine * 15 - 135;
                        return;
                    }

                    scrollOffset += 5;
                } else if (scrollOffset > selectedLine * 15 - 135) {
                    if (scrollOffset - 5 <= selectedLine * 15 - 135) {
                        scrollOffset = selectedLine * 15 - 135;
                        return;
                    }

                    scrollOffset -= 5;
                }
            }

        }
    }

    public final void addMessage(fn owner, String message, String sender, boolean select) {
        // Type matches the scroll value that conversations are keyed by.
        int type = owner.isTrack() ? 2 : (owner.getName().equals("grp") ? 1 : 0);
        // An empty message becomes null, which yields no lines; only type 0 gets a "sender: "
        // prefix.
        if (message.equals("")) {
            message = null;
        } else if (type == 0) {
            message = new StringBuffer(String.valueOf(sender)).append(": ").append(message).toString();
        }

        // Up to 20 wrapped lines are collected; slots left empty are skipped when lines are added.
        String[] lines = new String[20];

        int line;
        int j;
        for (line = 0; line < 20; line++) {
            lines[line] = "";
        }

        line = 0;

        // Wrap the message into lines of at most wrapWidth characters, breaking after the last space
        for (int i = 0; message != null && i < message.length(); line++) {
            // With wrapWidth 10, "abcde fghijk" gives the chunk "abcde fghi", which does not end
            // in a space, so the line is "abcde " and i becomes 6; then 12 - 10 <= 6 takes
            // "fghijk" as the final line. A chunk with no space is cut hard at wrapWidth.
            if (message.length() - wrapWidth <= i) {
                lines[line] = message.substring(i, message.length());
                i = message.length();
            } else {
                String chunk = message.substring(i, i + wrapWidth);
                if (chunk.charAt(wrapWidth - 1) != ' ') {
                    int lastSpace = -1;

                    for (j = 0; j < chunk.length(); j++) {
                        if (chunk.charAt(j) == ' ') {
                            lastSpace = j;
                        }
                    }

                    if (lastSpace == -1) {
                        lines[line] = chunk;
                        i += wrapWidth;
                    } else {
                        lines[line] = chunk.substring(0, lastSpace + 1);
                        i = i + lastSpace + 1;
                    }
                } else {
                    lines[line] = chunk;
                    i += wrapWidth;
                }
            }
        }

        boolean found = false;

        // Lines go to every conversation with the same owner number and type, and that
        // conversation is flagged.
        for (j = 0; j < conversations.size(); j++) {
            ListNode conversation;
            if ((conversation = (ListNode) conversations.get(j)).owner.getNumber() == owner.getNumber()
                    && conversation.scroll == type) {
                conversation.disabled = true;

                for (int k = 0; k < lines.length; k++) {
                    if (!lines[k].equals("")) {
                        conversation.addChild(new TreeNode(lines[k]));
                    }
                }

                found = true;
            }
        }

        // With no match, a new conversation labelled with the owner's suffix is created and placed
        // through addConversation.
        if (!found) {
            ListNode created;
            (created = new ListNode(owner)).scroll = type;
            created.label = owner.getSuffix();

            for (j = 0; j < lines.length; j++) {
                if (!lines[j].equals("")) {
                    created.addChild(new TreeNode(lines[j]));
                }
            }

            addConversation(created, select);
        }

        // The first message makes sure a tab is selected.
        if (selectedIndex == -1) {
            selectedIndex = 0;
        }

        refreshSelection();
    }

    /**
     * Finds the node whose count equals selectedIndex; if none matches, the previous
     * selectedConversation stays.
     */
    private void refreshSelection() {
        if (conversations.size() != 0) {
            for (int i = 0; i < conversations.size(); i++) {
                ListNode conversation;
                if ((conversation = (ListNode) conversations.get(i)).count == selectedIndex) {
                    selectedConversation = conversation;
                    selectedConversation.disabled = false;
                    break;
                }
            }
        } else {
            selectedConversation = null;
        }

        if (selectedConversation != null) {
            selectedLine = selectedConversation.children.size();
            if (selectedLine == 0) {
                selectedLine = 1;
            } else if (selectedLine > 8) {
                scrollOffset = selectedLine * 15 - 135;
                return;
            }

            scrollOffset = 0;
        }
    }

    public final void removeClosed() {
        // Removes every type-2 conversation and keeps the count of the last one removed, then
        // shifts the higher counts and selection down. MAX_VALUE means nothing shifts when none
        // was removed.
        int closedIndex = Integer.MAX_VALUE;

        ListNode conversation;
        for (conversation = (ListNode) conversations.first(); conversation != null;
                conversation = (ListNode) conversation.getParent()) {
            if (conversation.scroll == 2) {
                closedIndex = conversation.count;
                conversations.remove(conversation);
            }
        }

        for (conversation = (ListNode) conversations.first(); conversation != null;
                conversation = (ListNode) conversation.getParent()) {
            if (conversation.count > closedIndex) {
                conversation.count--;
            }
        }

        if (selectedIndex > closedIndex) {
            selectedIndex--;
        }

        if (conversations.size() == 0) {
            selectedIndex = -1;
        }

        refreshSelection();
    }

    /**
     * Zeroes the shared widths; cinitclone sets them again.
     */
    public static void clears() {
        wrapWidth = 0;
        bubbleWidth = 0;
    }
}
