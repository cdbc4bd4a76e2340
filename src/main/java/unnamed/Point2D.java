/*
 * A mutable pair of float coordinates with public fields, an exact-match check and an in-place
 * setter.
 */
package unnamed;

public class Point2D {

      public float x;
      public float y;

      public Point2D(float x, float y){
          this.x=x ;
          this.y=y;}
      public Point2D() {
        // The no-argument constructor places the point at (1, 1), not at the origin.
        this( 1, 1);}

      /**
       * whether the point equals (x, y)
       */
      public boolean isAt(float x, float y) {
          // Uses == with no tolerance, so a NaN coordinate never matches.
          return this.x == x && this.y == y;}

      /**
       * get x
       */
      public float getX() {
        return x;
              }

      /**
       * get y
       */
      public float getY() {
            return y;
        }

      /**
       * set x and y
       */
      public void setXY(float x, float y){
        this.x = x;
        this.y = y;
         }

      @Override
      public String toString() {
          return getX()+ "" + getY();
           }
}
