/*
 * Checks how a three-stop gradient picks a colour for a position.
 */
package unnamed;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

public class ColorGradientTest {

    @Test
    public void aPositionBetweenTheLastTwoStopsBlendsThem() {
        ColorGradient gradient = new ColorGradient(new float[]{0f, 0.5f, 1f},
                new int[]{0xFF000000, 0xFF000000, 0xFFFFFFFF});

        // 0.75 is halfway from 0.5 to 1, giving 0x80 per channel; 1.5 holds white.
        assertEquals(0xFF808080, gradient.colorAt(0.75f));
        assertEquals(0xFFFFFFFF, gradient.colorAt(1.5f));
    }
}
