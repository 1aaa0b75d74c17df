/*
 * Interpolates two 3x3 matrices element by element, for property animation.
 */
package unnamed;

import android.animation.TypeEvaluator;
import android.graphics.Matrix;

public class MatrixEvaluator implements TypeEvaluator<Matrix> {
   public final float[] endValues = new float[9];
   /**
    * One matrix is reused and returned by every call, so a caller that keeps a result must copy it
    * before the next evaluate.
    */
   public final Matrix resultMatrix = new Matrix();
   public final float[] startValues = new float[9];

   public Matrix evaluate(float fraction, Matrix startValue, Matrix endValue) {
      startValue.getValues(this.startValues);
      endValue.getValues(this.endValues);

      for(int i = 0; i < 9; ++i) {
         float end = this.endValues[i];
         float start = this.startValues[i];
         // Linear blend written back into endValues after reading: start 0, end 10 and fraction
         // 0.25 give 2.5.
         this.endValues[i] = start + (end - start) * fraction;
      }

      this.resultMatrix.setValues(this.endValues);
      return this.resultMatrix;
   }
}
