/*
 * Doubly linked list node that carries an image with its frame offset and index, built from an
 * Image or from encoded bytes. compareTo always returns 0, so every node ranks equal.
 */
package unnamed;

import java.io.ByteArrayInputStream;
import java.io.DataInputStream;
import java.io.IOException;

import javax.microedition.lcdui.Image;

import core.Linkable;

public final class ImageNode implements Linkable {

	public Image image;
	public int frameX;
	public int frameY;
	public int frameIndex;
	private ImageNode next;
	private ImageNode prev;

	public ImageNode() {
	}

	/**
	 * Bytes are decoded with Image.createImage. Null bytes leave image null. A decode IOException
	 * is printed and leaves offsets and index at 0.
	 */
	public ImageNode(byte[] img, int ox, int oy, int idx) {
		try {
			if (img != null) {
				ByteArrayInputStream in = new ByteArrayInputStream(img);
				this.image = Image.createImage(new DataInputStream(in));
			}

			this.frameX = ox;
			this.frameY = oy;
			this.frameIndex = idx;
		} catch (IOException ioException) {
			ioException.printStackTrace();
		}

	}

	public ImageNode(Image i, int ox, int oy, int idx) {
		this.image = i;
		this.frameX = ox;
		this.frameY = oy;
		this.frameIndex = idx;
	}

	public final Linkable getNext() {
		return this.next;
	}

	/**
	 * Casts, so linking a Linkable of another class throws ClassCastException.
	 */
	public final void setNext(Linkable linkable) {
		this.next = (ImageNode) linkable;
	}

	public final Linkable getPrev() {
		return this.prev;
	}

	public final void setPrev(Linkable linkable) {
		this.prev = (ImageNode) linkable;
	}

	public final int compareTo(Linkable linkable) {
		return 0;
	}
}
