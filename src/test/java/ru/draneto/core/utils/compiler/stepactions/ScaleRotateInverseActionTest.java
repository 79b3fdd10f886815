/*
 * Runs the scale, rotate and inverse step on a 100-unit square and compares the corners, joined as
 * text, with and without inversion.
 */
package ru.draneto.core.utils.compiler.stepactions;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import java.util.ArrayList;

import org.junit.Test;

import ru.draneto.core.CPList;
import ru.draneto.core.CpParameters;
import ru.draneto.core.Point;

public class ScaleRotateInverseActionTest {

	static String run(boolean inverse) {
		CPList square = new CPList();
		square.add(new Point(0, 0));
		square.add(new Point(100, 0));
		square.add(new Point(100, 100));
		square.add(new Point(0, 100));
		CpParameters params = new CpParameters();
		params.add("RSI.Scale", "200", "Масштаб");
		// By the expected results, scale 200 doubles each coordinate and angle 900 turns a quarter
		// counter-clockwise, so (100, 0) becomes (0, 200).
		params.add("RSI.RotationAngle", "900", "Угол поворота");
		if (inverse) {
			// put skips the number check in add, which would throw on the text true.
			params.put("RSI.Inverse", "true");
		}
		assertNull(new ScaleRotateInverseAction(null, new ArrayList()).execute(square, params));
		StringBuilder points = new StringBuilder();
		for (Point point : square) {
			points.append(" ").append(point.x).append(",").append(point.y);
		}
		return points.toString().trim();
	}

	@Test
	public void scalesAndRotatesCounterClockwise() {
		assertEquals("0,0 0,200 -200,200 -200,0", run(false));
	}

	@Test
	public void inverseFlipsTheOrdinates() {
		assertEquals("0,0 0,-200 -200,-200 -200,0", run(true));
	}
}
