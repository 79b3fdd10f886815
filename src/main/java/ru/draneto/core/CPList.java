package ru.draneto.core;

import java.util.ArrayList;

/**
 * Контур управляющей программы: список точек
 */
public class CPList extends ArrayList<Point> {
	private static final long serialVersionUID = 1L;

	/**
	 * Масштабирование относительно начала координат
	 * @param k - коэффициент
	 */
	public void scale(double k) {
		for (Point point : this) {
			// Each call rounds to int, so repeated scaling builds up error; with k = 0.5, x = 3
			// becomes Math.round(1.5) = 2.
			point.x = (int) Math.round(point.x * k);
			point.y = (int) Math.round(point.y * k);
		}
	}

	/**
	 * Поворот относительно начала координат
	 * @param angle - угол в радианах
	 * @param counterClockwise - против часовой стрелки
	 */
	public void rotate(double angle, boolean counterClockwise) {
		// A clockwise turn is the same matrix with a negated angle, taking y as pointing up.
		double a = counterClockwise ? angle : -angle;
		double cos = Math.cos(a);
		double sin = Math.sin(a);
		for (Point point : this) {
			// Both results use the old x and y, so they are computed into locals before either
			// field is written.
			double x = point.x * cos - point.y * sin;
			double y = point.x * sin + point.y * cos;
			point.x = (int) Math.round(x);
			point.y = (int) Math.round(y);
		}
	}

	/**
	 * Переворот: каждая ордината меняет знак
	 */
	public void reverseByY() {
		for (Point point : this) {
			point.y = -point.y;
		}
	}
}
