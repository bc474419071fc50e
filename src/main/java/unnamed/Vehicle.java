/*
 * Record of a serial number, a model string and seventeen further numeric fields, written by
 * writeTo and restored by readFrom in one fixed order. Only serial and model can be reached from
 * outside; the private fields change only through readFrom, so a freshly built instance writes
 * them as zeros.
 */
package unnamed;

import java.io.DataInput;
import java.io.DataOutput;
import java.io.IOException;

public class Vehicle implements Persistable
{
    public int serial;
    public String model;
    private float mass;
    private float speed;
    private float accel;
    private float braking;
    private float steering;
    private float fuel;
    private float wear;
    private int wheels;
    private int doors;
    private int seats;
    private int cargo;
    private int gear;
    private float temperature;
    private float pressure;
    private int axles;
    private int lights;
    private int horns;

    /**
     * Model starts empty because writeUTF throws on a null string.
     */
    public Vehicle() {
        this.model = "";
    }

    /**
     * Reads an int, a UTF string, seven floats, five ints, two floats and three ints; with an
     * empty model that is 74 bytes, two of them the UTF length prefix.
     */
    public final void readFrom(final DataInput dataInput) throws IOException {
        this.serial = dataInput.readInt();
        this.model = dataInput.readUTF();
        this.mass = dataInput.readFloat();
        this.speed = dataInput.readFloat();
        this.accel = dataInput.readFloat();
        this.braking = dataInput.readFloat();
        this.steering = dataInput.readFloat();
        this.fuel = dataInput.readFloat();
        this.wear = dataInput.readFloat();
        this.wheels = dataInput.readInt();
        this.doors = dataInput.readInt();
        this.seats = dataInput.readInt();
        this.cargo = dataInput.readInt();
        this.gear = dataInput.readInt();
        this.temperature = dataInput.readFloat();
        this.pressure = dataInput.readFloat();
        this.axles = dataInput.readInt();
        this.lights = dataInput.readInt();
        this.horns = dataInput.readInt();
    }
    
    /**
     * Any reordering here must be repeated in readFrom, because the stream carries no field names.
     */
    public final void writeTo(final DataOutput out) throws IOException {
        out.writeInt(this.serial);
        out.writeUTF(this.model);
        out.writeFloat(this.mass);
        out.writeFloat(this.speed);
        out.writeFloat(this.accel);
        out.writeFloat(this.braking);
        out.writeFloat(this.steering);
        out.writeFloat(this.fuel);
        out.writeFloat(this.wear);
        out.writeInt(this.wheels);
        out.writeInt(this.doors);
        out.writeInt(this.seats);
        out.writeInt(this.cargo);
        out.writeInt(this.gear);
        out.writeFloat(this.temperature);
        out.writeFloat(this.pressure);
        out.writeInt(this.axles);
        out.writeInt(this.lights);
        out.writeInt(this.horns);
    }
}
