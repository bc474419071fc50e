/*
 * Screen hosting TopUpForm. onEnter requests the item list, and the screen stays locked with an
 * animation until loadItems fills the form. handleKey routes keys to an overlay first, then to the
 * form unless the message view is up, and also fetches or shows the price text that splitMessage
 * stores as lines. Dialog replies in onDialogAction reset form state, and a -64 key after the form
 * sets closeRequested returns to the previous screen.
 */
package app.game;

import game.core.AppController;
import game.core.BaseScreen;
import game.core.Payload;
import game.core.Painter;
import game.core.Screen;
import java.io.IOException;
import java.util.Vector;

public final class TopUpScreen extends BaseScreen
{	
	private TopUpForm topUp = new TopUpForm();
	private BaseScreen previousScreen;
	public String leftLabel = "Chọn";
	public String rightLabel = "Quay về";
	public String centerLabel = "Bảng giá";
	private boolean active = true;
	private boolean showingMessages;
	private Vector messageLines = new Vector();
	private boolean messagesLoaded = false;

	public TopUpScreen() {
		 try{

			 // Starts locked so the loading animation shows until loadItems unlocks it.
			 locked = true;
			 locked = true;
		 }catch(Exception ex){			
		 }
	}
	
	public final void onEvent(Payload event) {   }

	public final void updateTick(int a) {
		if (topUp != null) topUp.onTick(a);
	}

	/**
	 * When shown, the messages cover the form. Even indices go in the left column, and each odd
	 * index sits to the right of the preceding line. Row i/2 is drawn at y 75 + 18 per row, so
	 * index 3 lands at y 93.
	 */
	public final void paint(Painter g) {
		g.setColor(0x0497FF);
		g.fillRect(0, 0, Screen.width, Screen.height);
		topUp.paintFrames(g);
		g.setClip(0, 0, Screen.width, Screen.height);
		if(showingMessages){			
			g.setColor(0xC20E15);
			g.fillRect(0, 0, Screen.width, Screen.height);
			// The background image is drawn once per pixel column across the width, at y 57.
			for(int i = 0; i < Screen.width; i++)
				g.drawImage(Images.gameLayerBg, i, 57, 0);
			if(messageLines.size() != 0)
				for(int i = 0; i < messageLines.size(); i++)
				{
					g.setColor(0xDA3838);
					if(i % 2 == 0)
						Assets.whiteFont.drawString(g, (String)messageLines.elementAt(i), (Screen.width - 240) / 2 + 15, 75 + (i/2)*18);
					else
						Assets.whiteFont.drawString(g, (String)messageLines.elementAt(i), (Screen.width - 240) / 2 + 30 + Assets.whiteFont.getWidth((String)messageLines.elementAt(i - 1)), 75 + (i/2)*18);
				}
		}
		drawHud(g);
     	Screen.drawSoftKeys(g, centerLabel, rightLabel, leftLabel);
		
        if (locked) {
        	IntroAnimation.drawAnimation(g, Screen.width / 2, 190, true);
        }
	}
	
	/**
	 * Passes the entries to the form, resets its slide offset, marks it for redraw and unlocks the
	 * screen; every element must be a Settings or the cast throws ClassCastException.
	 */
	public final void loadItems(Streamable[] items) {
		Vector l = new Vector();
	    for (int i = 0; i < items.length; i++) {
	    	l.addElement((Settings)items[i]);
	    }
	    topUp.loadItems(l);
	    topUp.offset = 0;
	    topUp.state = 1;
	    SlideEffect.dirty = true;
	    locked = false;
	}

	/**
	 * An open overlay gets the key first, and if it consumes it the form never sees it. Always
	 * returns true.
	 */
	public final boolean handleKey(int keyCode) {
		if (overlay != null) {
			if (super.handleKey(keyCode)) {
				return true;
			}
		}
		// The first press requests the price text. messagesLoaded is set only by splitMessage, so
		// until that runs, each press sends another request.
		if(keyCode == -32){
			if(!topUp.inputOpen){
				if(!messagesLoaded){
					try {
						ServerConnection.connect(false).sendRequest(Navigator.TOPUP_TEXT, new byte[2], AppState.currentProfile, null);
					} catch (IOException e) {
					 	
					}
				} else {
					showingMessages = true;
				}
			}				
		}
		if (!active) return true;
		if(!showingMessages){
			topUp.isReady(keyCode);
		}        
        // -64 first hides the message view. Otherwise it leaves when the form has just set
        // closeRequested, falling back to a new CityScreen when no previous screen was given.
        if (keyCode == -64 && showingMessages) {
            showingMessages = false;
        } else if (keyCode == -64 && topUp.closeRequested) {
        	SlideEffect.dirty = false;
        	if(previousScreen != null)
				AppController.EventBus.getScreenManager().show(previousScreen);
			else
				AppController.EventBus.getScreenManager().show(new CityScreen(true, 210, 120));
        }

		return true;
	}
	
	/**
	 * Every reply here clears the overlay. The SMS and card replies also set the form back to no
	 * item and request closing, and cardok submits the stored provider, serial and code.
	 */
	public final void onDialogAction( String replyCommand , Object[] data) {
		if("close".equals(replyCommand)) {
			if(!topUp.inputOpen){
				topUp.closeRequested = true;
			}
			this.overlay = null;
			locked = false;
		}
		if("smsok".equals(replyCommand)){
			topUp.state2 = -1;
			topUp.closeRequested = true;
			locked = false;
			this.overlay = null;
		}
		if("smsnotok".equals(replyCommand)){
			topUp.state2 = -1;
			topUp.closeRequested = true;
			locked = false;
			this.overlay = null;
		}
		if("cardok".equals(replyCommand)){
			Navigator.submitCard(topUp.provider, topUp.cardSerial, topUp.cardCode);
			topUp.state2 = -1;
			topUp.closeRequested = true;
			this.overlay = null;
		}
		if("cardclose".equals(replyCommand)){
			topUp.state2 = -1;
			topUp.closeRequested = true;
			this.overlay = null;
		}
	}
	
	public final BaseScreen getParent() {
        return previousScreen;
    }
    
    public final void setPreviousScreen(BaseScreen sc){
        previousScreen = sc;
    }
    
    /**
     * Splits on newlines and appends each piece to messageLines without clearing it first. Empty
     * lines stay as empty strings, and a trailing newline adds no final empty line. Example: a,
     * newline, newline, b gives a, empty, b.
     */
    public final void splitMessage(String msg){
		int start = 0;
		int end = 0;
		for(int i = 0; i < msg.length(); i++){
			if(msg.charAt(i) == '\n'){
				end = i;
				String mms = msg.substring(start, end);
				messageLines.addElement(mms);
				start = i + 1;
			}
		}
		if(start < msg.length())
			messageLines.addElement(msg.substring(start));
		for(int i = 0; i < messageLines.size(); i++){			
		}
		showingMessages = true;
		messagesLoaded = true;		
	}
    
    /**
     * Requests the item list and locks the screen; an IOException is only printed, which leaves
     * the screen locked.
     */
    public final void onEnter() {
    	try {
    		
        	ServerConnection.connect(false).sendRequest(Navigator.TOPUP_LIST, new byte[2], AppState.currentProfile, null);
        } catch (IOException ex) {
        	ex.printStackTrace();
        }
        locked = true;
    }
	
}
