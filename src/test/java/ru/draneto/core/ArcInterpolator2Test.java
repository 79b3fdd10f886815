package ru.draneto.core;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import org.junit.Test;

public class ArcInterpolator2Test {

	/** Проходит дугу и возвращает {число шагов, сумма x, сумма y} */
	static int[] walk(ArcInterpolator2 arc) {
		int[] result = new int[3];
		// The vector of the step that returns false is not added to the sums.
		while (arc.doStep()) {
			result[0]++;
			result[1] += arc.getCurrentStepVector().x;
			result[2] += arc.getCurrentStepVector().y;
		}
		return result;
	}

	@Test
	public void quarterArcsEndAtTheEndPoint() {
		// End point (100, 100), centre (100, 0), step length 10. Code 2 is the clockwise arc; code
		// 1 is refused below.
		ArcInterpolator2 g2 = new ArcInterpolator2(2, 100, 100, 100, 0, 10);
		int[] cw = walk(g2);
		ArcInterpolator2 g3 = new ArcInterpolator2(false, 100, 100, 100, 0, 10);
		int[] ccw = walk(g3);
		// the end point relative to the centre (100, 0)
		assertEquals("0,100", g2.getCurrentX() + "," + g2.getCurrentY());
		assertEquals("0,100", g3.getCurrentX() + "," + g3.getCurrentY());
		// each step vector is rounded, so the sums drift by a few units
		assertEquals(100, cw[1], 3);
		assertEquals(100, cw[2], 3);
		assertEquals(100, ccw[1], 3);
		assertEquals(100, ccw[2], 3);
		// 90 degrees clockwise against 270 counter-clockwise
		assertEquals(3 * cw[0], ccw[0], 1);
	}

	@Test
	public void centreWithDifferentRadiiIsMovedToTheChordBisector() {
		// Centre (100, 10) is 100 from the start but 90 from the end, so it is moved to (95, 5).
		// The start point (0, 0) is then (-95, -5) relative to the new centre.
		ArcInterpolator2 arc = new ArcInterpolator2(2, 100, 100, 100, 10, 10);
		// start point relative to the corrected centre (95, 5)
		assertEquals(-95, arc.getCurrentX());
		assertEquals(-5, arc.getCurrentY());
	}

	@Test
	public void stepLargerThanDiameterIsOneStraightMove() {
		// The step of 300 exceeds the diameter of 200, so the arc becomes one straight move to the
		// end.
		ArcInterpolator2 arc = new ArcInterpolator2(2, 100, 100, 100, 0, 300);
		assertFalse(arc.doStep());
		assertEquals(100, arc.getCurrentStepVector().x);
		assertEquals(100, arc.getCurrentStepVector().y);
	}

	@Test(expected = IllegalArgumentException.class)
	public void otherGCodeIsRefused() {
		new ArcInterpolator2(1, 100, 100, 100, 0, 10);
	}
}
