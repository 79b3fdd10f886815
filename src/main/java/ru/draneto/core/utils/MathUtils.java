package ru.draneto.core.utils;

import ru.draneto.core.Point;

/**
 * Геометрические вычисления для интерполяции дуг
 */
public class MathUtils {

	private MathUtils() {
	}

	/**
	 * Расстояние от начала координат до точки (i, j)
	 */
	public static double length(double i, double j) {
		return Math.hypot(i, j);
	}

	/**
	 * Расстояние между точками (x, y) и (i, j)
	 */
	public static double length(double x, double y, double i, double j) {
		return Math.hypot(x - i, y - j);
	}

	/**
	 * Угол поворота по часовой стрелке (ось y направлена вверх) от вектора from к вектору to
	 * @return угол в градусах в диапазоне [0, 360)
	 */
	public static double calculateCrossAngle(Point from, Point to) {
		// Each atan2 lies in (-180, 180] degrees, so the difference lies in (-360, 360); adding
		// 360 and taking % 360 maps it to [0, 360). From (1, 0) to (0, 1): 0 - 90 = -90, which
		// becomes 270.
		double a = Math.toDegrees(Math.atan2(from.y, from.x) - Math.atan2(to.y, to.x));
		return (a + 360) % 360;
	}

	/**
	 * Исправление центра дуги с разными радиусами: точка серединного перпендикуляра к хорде
	 * (0, 0)-(x, y), ближайшая к заданному центру (i, j)
	 * @param isCW - обход по часовой стрелке
	 * @return исправленный центр
	 */
	public static Point correctArcCenter(boolean isCW, int x, int y, int i, int j) {
		double mx = x / 2.0;
		double my = y / 2.0;
		// направление серединного перпендикуляра (-y, x)
		double t = ((i - mx) * -y + (j - my) * x) / ((double) x * x + (double) y * y);
		return new Point((int) Math.round(mx - t * y), (int) Math.round(my + t * x));
	}
}
