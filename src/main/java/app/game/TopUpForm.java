/*
 * Slide-in top-up menu made of a ScrollGrid of ListItems built from Settings entries, plus a
 * one-line text dialog for entry steps. isReady handles keys as a small state machine keyed by the
 * selected item's kind (state2) and by step. Kind 7 asks for an amount and sends a GEMS request,
 * kind 2 asks for a card code and then a serial and calls Navigator.submitCard, and kind 1 sends
 * an SMS. It also rewrites the soft-key labels and lock flag of the current TopUpScreen, and
 * closeRequested tells that screen to leave. onTick advances the slide and the list animation.
 */
package app.game;

import game.core.AppController;
import game.core.Painter;
import game.core.Score;
import game.core.Screen;
import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.util.Vector;

public final class TopUpForm  extends SlideEffect  {
    private ScrollGrid itemList;
    /**
     * Kind of the item being handled: -1 for none, 7 for an amount exchange, 2 for a two-step card
     * entry, and 1 for an SMS item.
     */
    public int state2 = -1;
    public boolean inputOpen = false; 
    private TextInput inputField;     
    /**
     * Centers the 220-pixel dialog horizontally; with a width of 320 it sits at x 50. This is
     * evaluated once, at construction.
     */
    private int dialogX = (Screen.width - 220) / 2; 
    private int dialogY = Screen.height / 2;       
    public String cardCode; 
    public String cardSerial;               
    public String provider;
    /**
     * Position within the current entry flow: 0 before it starts, 1 for the first field, 2 for the
     * card serial.
     */
    private int step = 0;
    /**
     * TopUpScreen.handleKey reads this on the same -64 key to leave the screen.
     */
    public boolean closeRequested = false;
    private String prompt;
    
    public TopUpForm() {
    	itemList = new ScrollGrid((Screen.width - 209)/2, baseY + 3, 1, 209, 27);
    	itemList.layout(1, 5, 0, 2);
    	itemList.scroll(5);
    	itemList.fillColor = 0x85AE09;
        
        inputField = new TextInput(dialogX, dialogY + 20, 120, Assets.whiteFont); 
    }
	
	
	
	public final void drawOverlay(Painter g) {

		itemList.paint(g);
		
		if (inputOpen) {
            g.setColor(0x000000);
            g.fillRoundRect(dialogX, dialogY, 220, 40, 5, 5);
            g.setColor(0xE4A707);
            g.drawRoundRect(dialogX, dialogY, 220, 40, 5, 5);

            Assets.yellowFontMini.drawString(g, prompt, dialogX + 10, dialogY + 5);
            inputField.paintInput(g); 
            inputField.showCaret = true;  

        }

	}
	
	/**
	 * Handles one key and always returns true. The current screen must be a TopUpScreen, because
	 * its soft-key labels are rewritten here; otherwise the cast throws ClassCastException.
	 */
	public final boolean isReady(int key) {
		TopUpScreen topUp = (TopUpScreen)AppController.EventBus.getScreenManager().getCurrent();
        if (!inputOpen) {
        	itemList.handleKey(key);
        }
        
        if (inputOpen) {
        	// Keys are forwarded only while the text is under 16 characters, so typing stops at
        	// 16.
        	if(inputField.getText().length() < 16)
        	{
        		inputField.keyPressed(key); 
        	}
        }

        // Confirm key: the chosen item's kind together with step decides the branch, so the same
        // key opens a prompt, advances to the next field or submits.
        if (key == -16) {  
        	
            ListItem item = (ListItem)itemList.getCurrent();
            provider = item.data;//provider
            state2 = item.getKind();
            if (state2 == 7 && step == 0) {            	
            	// resetInput sets state2 to -1, so it is restored to 7 right after.
            	resetInput();
            	topUp.leftLabel = "Đổi Gold";
            	topUp.rightLabel = "Hủy";
            	topUp.centerLabel = "Xóa";
            	state2 = 7;
            	step = 1;
            	prompt = "Số Ngọc muốn đổi (1 Ngọc = 100G)";
            	inputOpen = true;
            } else if (state2 == 7 && step == 1) {
            	String so_ngoc = inputField.getText(); 
                try {
                    ByteArrayOutputStream g = new ByteArrayOutputStream();
                    DataOutputStream g2 = new DataOutputStream(g);
                    // writeUTF prefixes the amount with a two-byte length. A failure is only
                    // printed, and the screen is locked either way.
                    g2.writeUTF(so_ngoc);
                    ServerConnection.connect(false).sendRequest(Navigator.GEMS, g.toByteArray(), AppState.currentProfile, null);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            	AppController.EventBus.getScreenManager().getCurrent().locked = true;
            } else if (state2 == 2 && step == 0) { 
            	resetInput();
            	topUp.leftLabel = "Nhập";
            	topUp.rightLabel = "Hủy";
            	topUp.centerLabel = "Xóa";
            	state2 = 2;
            	step = 1;
            	prompt = "Hãy nhập mã số thẻ cào (1/2)";
            	inputOpen = true;
            	
            } else if (state2 == 2 && step == 1 && isInputFilled()) { 
               step = 2;
               cardCode = inputField.getText(); 
               inputField.setText("");
               prompt = "Hãy nhập mã seri (2/2)";          
            } else if (state2 == 2 && step == 1 && !isInputFilled()) {
            	AppController.EventBus.getScreenManager().getCurrent().overlay = Screen.createDialog("Kiểm tra lại các trường đăng nhập", AppController.EventBus.getScreenManager().getCurrent(), "", "", "Đóng", "close");
            } else if (state2 == 2 && step == 2 && isInputFilled()) { 
            	step = 0;
            	cardSerial = inputField.getText(); 
            	inputField.setText("");
            	inputOpen = false;
            	Navigator.submitCard(provider, cardSerial, cardCode);
            	topUp.leftLabel = "Nhập";
            	topUp.rightLabel = "Quay về";
            	topUp.centerLabel = "";
            	AppController.EventBus.getScreenManager().getCurrent().locked = true;
            	state2 = -1;
            } else if (state2 == 2 && step == 2 && !isInputFilled()) {
            	AppController.EventBus.getScreenManager().getCurrent().overlay = Screen.createDialog("Kiểm tra lại các trường đăng nhập", AppController.EventBus.getScreenManager().getCurrent(), "", "", "Đóng", "close");
            } else if (state2 == 1) {
            	topUp.centerLabel = "";
            	item.markSelected();
            	String ref = item.label;
            	// Labels without ref- get a space and the stored refcode score appended before the
            	// SMS is sent.
            	if(ref.indexOf("ref-")==-1)
        		{
            		ref = new StringBuffer(String.valueOf(ref)).append(" ").append(Score.get("refcode")).toString();
        		}
            	AppState.sendSms(ref, item.info, AppController.EventBus.getScreenManager().getCurrent(), "Gửi tin nhắn thành công");
            	AppController.EventBus.getScreenManager().getCurrent().locked = true;
            	topUp.centerLabel = "Bảng giá";
            }
        }

        if (key == -64) {
            // Cancel inside an entry flow goes back to the list labels; only outside any flow does
            // it request closing.
            if (state2 == 2 && step != 0) {
                inputOpen = false;
                step = 0;
                state2 = -1;
                topUp.centerLabel = "Bảng giá";
            	topUp.leftLabel = "Chọn";
            	topUp.rightLabel = "Quay về";
            	closeRequested = false;
            } else if (state2 == 7 && step != 0) {
                inputOpen = false;
                step = 0;
                state2 = -1;
                topUp.centerLabel = "Bảng giá";
            	topUp.leftLabel = "Chọn";
            	topUp.rightLabel = "Quay về";
            } else if (state2 == -1 && !inputOpen && step == 0) {
                closeRequested = true;
            }
        }
        // While a card or amount item is active, the -32 key is passed to the field as -128.
        if(key == -32)
        {
        	if(state2 == 2 || state2 == 7)
        		inputField.keyPressed(-128); 
        }
        
        
		return true;

	}
	
	public final void onTick(int key) {
		super.onTick(key);
		itemList.animate();
		// Keeps the list centered while it slides: with offset 0 and a width of 320, the x origin
		// is 55.
		itemList.setOriginX(offset + (Screen.width - 209) / 2);
		if(inputOpen) {
			inputField.tick(); 
		}
    }
	
	
	/**
	 * Entries matching Settings.version become ListItems carrying path and label, built with 3
	 * when the tag ends in 10000 and with 4 otherwise. The rest carry the name, built with 6 for
	 * one specific name and 5 otherwise. A final highlighted item built with 7 where the others
	 * have 1 or 2 is always added last.
	 */
	public final void loadItems(Vector items) {
    	for (int i = 0; i < items.size(); i++) {
    		Settings item = (Settings)items.elementAt(i);
    		if(item.getId() == Settings.version) {
    			if(item.getTag().endsWith("10000")) {
    				ListItem lmn = new ListItem(item.getTag(), 0, 2, 209, 27, 1, 3, item.getPath(), item.getLabel(), "");
    				itemList.addItem(lmn);
    			} else {
    				ListItem lmn = new ListItem(item.getTag(), 0, 2, 209, 27, 1, 4, item.getPath(), item.getLabel(), "");
    				itemList.addItem(lmn);
    			}
    		} else {
    			if(item.getName().equals("viettel")) {
    				ListItem stuff = new ListItem(item.getTag(), 0, 2, 209, 27, 2, 6, "", "", item.getName());
            		itemList.addItem(stuff);
    			} else {
            		ListItem stuff = new ListItem(item.getTag(), 0, 2, 209, 27, 2, 5, "", "", item.getName());
            		itemList.addItem(stuff);
            	}
    		}
    	}
    	ListItem stuff = new ListItem("", 0, 2, 209, 27, 7, 5, "", "", "");
    	stuff.highlighted = true;
		itemList.addItem(stuff);
    }
    
    /**
     * True for any non-empty text, including text made only of spaces.
     */
    private boolean isInputFilled(){
    	if(!inputField.getText().equals(""))
    		return true;
    	return false;
    }
    
    /**
     * Clears the field and both card values and sets state2 back to -1.
     */
    private void resetInput() {
    	inputField.setText("");
    	state2 = -1;
    	cardCode = "";    
    	cardSerial = "";
    }
}
