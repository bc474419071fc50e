/*
 * Settings record of four ints and one float, persisted in a fixed order.
 */
package unnamed;

import java.io.DataInput;
import java.io.DataOutput;
import java.io.IOException;

public class Settings implements Persistable
{
    public int volume;
    public int brightness;
    public int width;
    public float zoom;
    public int height;

    /**
     * Defaults that apply until readFrom runs: width and height 500, zoom 4.0, volume and
     * brightness 0.
     */
    public Settings() {
        this.volume = 0;
        this.brightness = 0;
        this.width = 500;
        this.zoom = 4.0f;
        this.height = 500;
    }

    /**
     * Order must match writeTo: volume, brightness, width, zoom as a float, then height, 20 bytes
     * in all.
     */
    public final void readFrom(final DataInput dataInput) throws IOException {
        this.volume = dataInput.readInt();
        this.brightness = dataInput.readInt();
        this.width = dataInput.readInt();
        this.zoom = dataInput.readFloat();
        this.height = dataInput.readInt();
    }
    
    public final void writeTo(final DataOutput out) throws IOException {
        out.writeInt(this.volume);
        out.writeInt(this.brightness);
        out.writeInt(this.width);
        out.writeFloat(this.zoom);
        out.writeInt(this.height);
    }
}
