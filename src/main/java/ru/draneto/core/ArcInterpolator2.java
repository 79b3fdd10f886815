package ru.draneto.core;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

import ru.draneto.core.utils.MathUtils;

/**
 * Steps along a circular arc in chords of fixed length, with coordinates relative to the start
 * point and the center given as offset (i, j) from it.
 */
public class ArcInterpolator2 {

	private static Log _log = LogFactory.getLog(ArcInterpolator2.class);

	private boolean isCW;

	private double r;
	private double currentX;
	private double currentY;
	private Point currentStepVector = new Point();
	private double stepAngle;
	private double fullAngle;
	private double remainedAngle;

	public ArcInterpolator2(int g, Point endPoint, Point centerPoint, int stepLength) {
		this(g, endPoint.x, endPoint.y, centerPoint.x, centerPoint.y, stepLength);
	}

	// g2 - обход по часовой стрелке (G2)
	public ArcInterpolator2(boolean g2, Point endPoint, Point centerPoint, int stepLength) {
		this(g2, endPoint.x, endPoint.y, centerPoint.x, centerPoint.y, stepLength);
	}

	public ArcInterpolator2(boolean g2, int x, int y, int i, int j, int stepLength) {
		this(g2 ? 2 : 3, x, y, i, j, stepLength);
	}

	/**
	 * @param g2 - обход по часовой стрелке (G2)
	 * @param x - абсцисса конечной точки дуги
	 * @param y - ордината конечной точки дуги
	 */
	public ArcInterpolator2(boolean g2, double x, double y, double i, double j, int stepLength) {
		this(g2 ? 2 : 3, x, y, i, j, stepLength);
	}

	/**
	 * Основной конструктор. Все переменные экземпляра вычисляются здесь.
	 * @param g_code - код G (2 или 3)
	 * @param x - абсцисса конечной точки дуги
	 * @param y - ордината конечной точки дуги
	 */
	public ArcInterpolator2(int g_code, double x, double y, double i, double j, int stepLength) {
		if (g_code < 2 || g_code > 3) {
			throw new IllegalArgumentException("Wrong g value: " + g_code);
		}
		this.isCW = g_code == 2;

		// If start and end are more than 1 unit apart in distance from the center, the center is
		// replaced by a corrected one before anything else uses i, j.
		if (!checkRadius(x, y, i, j)) {
			// дуга является некорректной
			Point newCenter = MathUtils.correctArcCenter(isCW, (int) Math.round(x), (int) Math.round(y), (int) Math.round(i), (int) Math.round(j));
			i = newCenter.x;
			j = newCenter.y;
		}

		// Current point is kept relative to the center; the start is the point at offset (-i, -j)
		// from it.
		currentX = -i;		// стартовая точка
		currentY = -j;

		//угол с учетом направления обхода дуги
		double a = MathUtils.calculateCrossAngle(new Point((int) Math.round(-i), (int) Math.round(-j)),
										new Point((int) Math.round(x - i), (int) Math.round(y - j)));
		if (a < 0) {
			System.err.println("a < 0");
		}
		// For counter-clockwise arcs the complement is used, e.g. a crossing angle of 90 gives 270
		// degrees.
		if (!isCW) {
			a = 360 - a;
		}
		fullAngle = Math.toRadians(a);

		remainedAngle = this.fullAngle;
		if (Double.isNaN(remainedAngle)) {
			System.err.println("NAN");
		}
		r = MathUtils.length(i, j);

		// A chord of length step subtends 2*asin(step/2r); e.g. step 10, r 100 gives about 0.1 rad
		// per step.
		double sinus = stepLength / (2 * this.r);
		// With step >= 2r no chord fits, so the arc becomes one straight move to the end point and
		// doStep will return false.
		if (sinus >= 1) {
			// холостое движение
			currentStepVector.x = (int) Math.round(x);
			currentStepVector.y = (int) Math.round(y);
			remainedAngle = 0;
			_log.warn("Слишком большое значение шага интерполирования step: " + stepLength + " r: " + r + ". Вырождение в прямую");
		}
		this.stepAngle = 2 * Math.asin(sinus);

		// An arc shorter than one step is likewise done as a single straight move.
		if (stepAngle > remainedAngle) {
			// холостое движение
			currentStepVector.x = (int) Math.round(x);
			currentStepVector.y = (int) Math.round(y);
			remainedAngle = 0;
			_log.warn("Слишком маленький угол интерполяции a: " + a + ". Вырождение в прямую");
		}

	}

	/**
	 * Проверка корректности введенных данных
	 * @param x - цель
	 * @param y - цель
	 * @param i - центр
	 * @param j - центр
	 */
	public static boolean checkRadius(double x, double y, double i, double j) {
		// одинаковые ли радиусы
		double r1 = MathUtils.length(i, j);
		double r2 = MathUtils.length(x, y, i, j);
		double dif = Math.abs(r1 - r2);
		if (dif > 1) {
			// Радиусы разные
			return false;
		} else {
			return true;
		}
	}

	/**
	 * Делает шаг по траектории, меняя текущую точку и вектор шага currentStepVector.
	 * Если мы не достигли конечной точки дуги, то вернет true.
	 * Если холостое движение, currentStepVector = конечная точка
	 */
	public boolean doStep() {
		if (remainedAngle <= 0) {
			return false;
		}

		double prevCurrentX = currentX;
		double prevCurrentY = currentY;
		rotateCurrentPoint();
		currentStepVector.x = (int) Math.round(currentX - prevCurrentX);
		currentStepVector.y = (int) Math.round(currentY - prevCurrentY);
		return true;
	}

	public Point getCurrentPoint() {
		return new Point(getCurrentX(), getCurrentY());
	}

	/**
	 * Возвращает округленное до целого значение координаты x текущей точки дуги.
	 * @return округленное до целого значение координаты x текущей точки дуги.
	 */
	public int getCurrentX() {
		return (int) Math.round(currentX);
	}

	public int getCurrentY() {
		return (int) Math.round(currentY);
	}

	public Point getCurrentStepVector() {
		return currentStepVector;
	}

	/**
	 * Remaining arc length is r times the remaining angle, rounded.
	 */
	public long getRemainedS() {
		return Math.round(r * remainedAngle);
	}

	/**
	 * Поворачивает текущую точку. Ничего не возвращает
	 */
	private void rotateCurrentPoint() {
		double angle = this.stepAngle;	// стандартный угол шага
		// The last step uses only the leftover angle so the arc ends exactly at its full angle.
		if (remainedAngle < stepAngle) {
			// последняя точка
			angle = remainedAngle;
			remainedAngle = 0;
		} else {
			if (Double.isNaN(remainedAngle -= stepAngle)) {
				System.err.println("NAN");
			}
		}

		// основные формулы
		double cos = Math.cos(angle);
		double sin = Math.sin(angle);
		// Rotation matrix with sign by direction: clockwise rotates by -angle, counter-clockwise
		// by +angle.
		int sgn = isCW ? 1 : -1;

		double newCurrentX = cos * currentX + sgn * sin * currentY;
		double newCurrentY = -sgn * sin * currentX + cos * currentY;
		currentX = newCurrentX;
		currentY = newCurrentY;
	}
}
