/*
 * Holds a projectile's position and velocity, aimed from a start point toward a target at fixed
 * speed.
 */
package fenlelio;

public class Bullet {
	public double x, y, vx, vy;
	
	public Bullet() {
		
	}
	
	public Bullet(double x, double y, double targetX, double targetY, double speed) {
		this.x = x;
		this.y = y;
		double dx = targetX - x;
		double dy = targetY - y;
		// Scales the offset to length speed, so offset (3,4) at speed 10 gives velocity (6,8).
		double dd = speed / Math.sqrt(dx * dx + dy * dy);
		vx = dx * dd;
		vy = dy * dd;
	}
}
