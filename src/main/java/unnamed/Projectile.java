/*
 * Saves and restores a projectile record of nine ints and one fn origin. writeTo and readFrom use
 * one fixed order: kind, width, origin, dx, dy, speed, power, reload, ammo, lifetime. The fn class
 * is resolved by full name on the first read and cached in a static field that clears() resets.
 */
package unnamed;

import java.io.DataInput;
import java.io.DataOutput;
import java.io.IOException;

public class Projectile implements Persistable
{
    private int kind;
    public int width;
    public fn origin;
    public int dx;
    public int dy;
    public int speed;
    public int power;
    public int reload;
    private int ammo;
    private int lifetime;

    public Projectile() {
        this.reload = 0;
    }

    public final void readFrom(final DataInput obj) {
        try {
            this.kind = obj.readInt();
            this.width = obj.readInt();
            // origin is encoded by GameBoard between width and dx, so the ints after it start
            // wherever that encoding ends.
            this.origin = (fn)GameBoard.readObjectTerminated(obj, (fnClass != null) ? fnClass : (fnClass = lookupClass("unnamed.fn")));
            this.dx = obj.readInt();
            this.dy = obj.readInt();
            this.speed = obj.readInt();
            this.power = obj.readInt();
            this.reload = obj.readInt();
            this.ammo = obj.readInt();
            this.lifetime = obj.readInt();
        }
        catch (Throwable t) {
            throw rethrow(t);
        }
    }
    
    public final void writeTo(final DataOutput obj) throws IOException {
        obj.writeInt(this.kind);
        obj.writeInt(this.width);
        obj.write(GameBoard.writeObject(this.origin));
        obj.writeInt(this.dx);
        obj.writeInt(this.dy);
        obj.writeInt(this.speed);
        obj.writeInt(this.power);
        obj.writeInt(this.reload);
        obj.writeInt(this.ammo);
        obj.writeInt(this.lifetime);
    }
    
    static {
        // Runs once when the class loads, passing 45 to Static.regClass before calling the empty
        // cinitclone hook.
        Static.regClass(45);
        cinitclone();
    }
    
    private static Class fnClass;
    private static Class lookupClass(final String s) {
        try {
            return Class.forName(s);
        }
        catch (ClassNotFoundException ex) {
            // A missing class surfaces as an unchecked NoClassDefFoundError carrying the original
            // message.
            throw new NoClassDefFoundError(ex.getMessage());
        }
    }
    
    public static void cinitclone() {
    }
    
    public static void clears() {
        fnClass = null;
    }

    // Rethrows any throwable unchecked, so checked exceptions pass through unchanged.
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException rethrow(final Throwable thrown) throws T {
        throw (T) thrown;
    }
}
