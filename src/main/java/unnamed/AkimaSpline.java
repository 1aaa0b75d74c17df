/*
 * Interpolates multi-dimensional samples over knot times with piecewise cubic Hermite segments.
 * The constructor derives one slope per knot and dimension from segment secants, scales down slope
 * pairs that are large relative to their secant, and keeps the arrays for the query methods. Every
 * lookup takes the first segment whose right knot lies beyond the time, so knots must increase.
 */
package unnamed;

public class AkimaSpline extends Interpolator2
{
   /**
    * Needs at least two knots, since the last slope reads b[n - 2]; equal adjacent knots make h
    * zero and the secant infinite or NaN.
    */
   public AkimaSpline(double x[], double y[][])
   {
      int n = x.length;
      int dim = y[0].length;
      
      // b holds the secant slope of each segment and c the slope at each knot, both per dimension.
      double[][] b = new double[n - 1][dim];
      double[][] c = new double[n][dim];

      for (int d = 0; d < dim; d++)
      {
         // calc secants and initial derivatives
         for (int i = 0; i < n - 1; i++)
         {
            double h = x[i + 1] - x[i];

            b[i][d] = (y[i + 1][d] - y[i][d]) / h;

            // Interior knots take the mean of the neighbouring secants, e.g. secants 2 and 4 give
            // 3; end knots take their one secant.
            if (i == 0)
            {
               c[i][d] = b[i][d];
            }
            else
            {
               c[i][d] = 0.5 * (b[i - 1][d] + b[i][d]);
            }
         }

         c[n - 1][d] = b[n - 2][d];

         // limit slopes
         for (int i = 0; i < n - 1; i++)
         {
            // A zero secant means equal end values; zero slopes at both ends then keep that
            // segment constant, and this also zeroes a slope the neighbouring segment shares.
            if (b[i][d] == 0.0)
            {
               c[i][d] = 0.0;
               c[i + 1][d] = 0.0;
            }
            else
            {
               // s0 and s1 are the end slopes as multiples of the secant; above a hypotenuse of 9
               // both scale by 3 / m, keeping their ratio. Example: secant 1, slopes 10 and 0 give
               // m = 10, t = 0.3, new slopes 3 and 0.
               double s0 = c[i][d] / b[i][d];
               double s1 = c[i + 1][d] / b[i][d];

               double m = Math.hypot(s0, s1);

               if (m > 9.0)
               {
                  double t = 3.0 / m;
                  c[i][d] = t * s0 * b[i][d];
                  c[i + 1][d] = t * s1 * b[i][d];
               }
            }
         }
      }

      // Arrays are kept by reference, so later edits to x or y alter the spline but not the
      // precomputed slopes.
      this.knots = x;
      this.values = y;
      this.slopes = c;
   }

   @Override
   public double getValue(double time, int dim)
   {
      int n = knots.length;

      // Outside the knot range the end sample is returned; there is no extrapolation.
      if (time <= knots[0])
      {
         return values[0][dim];
      }

      if (time >= knots[n - 1])
      {
         return values[n - 1][dim];
      }

      for (int i = 0; i < n - 1; i++)
      {
         if (time == knots[i])
         {
            return values[i][dim];
         }

         if (time < knots[i + 1])
         {
            double h = knots[i + 1] - knots[i];
            // t runs from 0 at knots[i] toward 1 at knots[i + 1].
            double t = (time - knots[i]) / h;

            return hermiteValue(h, t, values[i][dim], values[i + 1][dim], slopes[i][dim], slopes[i + 1][dim]);
         }
      }

      return 0.0;
   }

   @Override
   public void getValues(double time, double[] inter)
   {
      int n = knots.length;
      // inter must have at least as many entries as the first sample row; it is filled in place.
      int dims = values[0].length;

      if (time <= knots[0])
      {
         for (int d = 0; d < dims; d++)
         {
            inter[d] = values[0][d];
         }

         return;
      }

      if (time >= knots[n - 1])
      {
         for (int d = 0; d < dims; d++)
         {
            inter[d] = values[n - 1][d];
         }

         return;
      }

      for (int i = 0; i < n - 1; i++)
      {
         // Unlike getValue this does not stop here; the test below then evaluates the segment at t
         // = 0, which gives the same samples.
         if (time == knots[i])
         {
            for (int d = 0; d < dims; d++)
            {
               inter[d] = values[i][d];
            }
         }

         if (time < knots[i + 1])
         {
            double h = knots[i + 1] - knots[i];
            double t = (time - knots[i]) / h;

            for (int j = 0; j < dims; j++)
            {
               inter[j] = hermiteValue(h, t, values[i][j], values[i + 1][j], slopes[i][j], slopes[i + 1][j]);
            }
            break;
         }
      }
   }

   @Override
   public void getValuesAsFloat(double time, float[] inter)
   {
      int n = knots.length;
      int dims = values[0].length;

      if (time <= knots[0])
      {
         for (int d = 0; d < dims; d++)
         {
            inter[d] = (float) values[0][d];
         }

         return;
      }

      if (time >= knots[n - 1])
      {
         for (int d = 0; d < dims; d++)
         {
            inter[d] = (float) values[n - 1][d];
         }

         return;
      }

      for (int i = 0; i < n - 1; i++)
      {
         if (time == knots[i])
         {
            for (int d = 0; d < dims; d++)
            {
               inter[d] = (float) values[i][d];
            }
         }

         if (time < knots[i + 1])
         {
            double h = knots[i + 1] - knots[i];
            double t = (time - knots[i]) / h;

            for (int j = 0; j < dims; j++)
            {
               inter[j] = (float) hermiteValue(h, t, values[i][j], values[i + 1][j], slopes[i][j], slopes[i + 1][j]);
            }
            break;
         }
      }
   }

   @Override
   public double getDerivative(double time, int dim)
   {
      int nt = knots.length;

      // Time is clamped into the knot range, so outside it the slope at the nearest end knot is
      // returned rather than zero.
      if (time < knots[0])
      {
         time = knots[0];
      }
      else if (time >= knots[nt - 1])
      {
         time = knots[nt - 1];
      }

      for (int i = 0; i < nt - 1; i++)
      {
         // Using <= assigns an interior knot to the segment on its left; both segments give that
         // knot's slope there.
         if (time <= knots[i + 1])
         {
            double h = knots[i + 1] - knots[i];
            double t = (time - knots[i]) / h;

            // The Hermite derivative is per unit t, so dividing by h gives it per unit time.
            return hermiteDerivative(h, t, values[i][dim], values[i + 1][dim], slopes[i][dim], slopes[i + 1][dim]) / h;
         }
      }

      return 0.0;
   }

   @Override
   public void getDerivatives(double time, double[] values)
   {
      int nt = knots.length;
      int dims = this.values[0].length;

      if (time <= knots[0])
      {
         time = knots[0];
      }
      else if (time >= knots[nt - 1])
      {
         time = knots[nt - 1];
      }

      for (int i = 0; i < nt - 1; i++)
      {
         if (time <= knots[i + 1])
         {
            double h = knots[i + 1] - knots[i];
            double t = (time - knots[i]) / h;

            for (int j = 0; j < dims; j++)
            {
               values[j] = hermiteDerivative(h, t, this.values[i][j], this.values[i + 1][j], slopes[i][j], slopes[i + 1][j]) / h;
            }

            break;
         }
      }
   }

   /**
    * Derivatives of hermiteValue's basis in t; slopes are multiplied by h because they are per
    * unit time.
    */
   public static double hermiteDerivative(double h, double t, double y0, double y1, double b0, double b1)
   {
      double h00D = 6.0 * t * t - 6.0 * t;
      double h10D = 3.0 * t * t - 4.0 * t + 1.0;
      double h01D = -6.0 * t * t + 6.0 * t;
      double h11D = 3.0 * t * t - 2.0 * t;

      return h00D * y0 + h10D * h * b0 + h01D * y1 + h11D * h * b1;
   }

   /**
    * At t = 0 this returns y0 and at t = 1 it returns y1; the slope terms vanish at both ends.
    */
   public static double hermiteValue(double h, double t, double y0, double y1, double b0, double b1)
   {
      double h00 = 2.0 * t * t * t - 3.0 * t * t + 1.0;
      double h10 = t * t * t - 2.0 * t * t + t;
      double h01 = -2.0 * t * t * t + 3.0 * t * t;
      double h11 = t * t * t - t * t;

      return h00 * y0 + h10 * h * b0 + h01 * y1 + h11 * h * b1;
   }

   @Override
   public double[] getTimePoints()
   {
      return knots;
   }

   public double[] knots;
   public double[][] values;
   public double[][] slopes;
}
