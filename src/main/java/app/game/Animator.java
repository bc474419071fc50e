/*
 * Drives one randomly placed sprite whose speed climbs each tick and then starts over. The
 * constructor and every wrap-around call reset(), which picks a new x, a new step and one of the
 * two images. speed and x are public so the drawing code can read them after each tick().
 */
package app.game;

import java.util.Random;
import javax.microedition.lcdui.Image;

public final class Animator
{

    public int x;
    public int speed;
    private int baseX;
    private int baseSpeed;
    private int speedLimit;
    private int range;
    private Image imageA;
    private Image imageB;
    private int step;
    private int variant;
    public Image frame;
    private Random random;

    public Animator(int corner, int unused, int limit, int span, Image imageA, Image imageB, Random random)
    {
        speed = 70;
        baseX = corner;
        baseSpeed = 70;
        speedLimit = limit;
        range = span;
        this.imageA = imageA;
        this.imageB = imageB;
        this.random = random;
        reset();
    }

    private void reset()
    {
        // Gives x in [baseX+3, baseX+range-3]; for baseX 0 and range 40 that is 3..37. range must
        // exceed 5, or nextInt throws IllegalArgumentException.
        x = baseX + 3 + random.nextInt(range - 5);
        variant = random.nextInt(2);
        step = 1 + random.nextInt(2);
        if(variant == 0)
            frame = imageA;
        else
            frame = imageB;
    }

    public final void tick()
    {
        // With limit 100 and step 2, speed goes 70→100 in 15 ticks and resets on the 16th. An odd
        // gap can overshoot by step-1, for example 100→102 with limit 101.
        if(speed < speedLimit)
        {
            speed += step;
        } else
        {
            speed = baseSpeed;
            reset();
        }
    }
}
