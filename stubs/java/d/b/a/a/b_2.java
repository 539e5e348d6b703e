// Stand-in for the AndroidViewAnimations library's Techniques and their composer: each technique
// plays on a view through the framework's property animators.
package d.b.a.a;

import android.animation.ObjectAnimator;
import android.animation.PropertyValuesHolder;
import android.view.View;

public enum b_2 {
    /**
     * Only three of the library's many techniques are imitated.
     */
    ZOOM_IN, ZOOM_OUT, SHAKE;

    /** A composer for this technique. */
    public m1 j() {
        return new m1(this);
    }

    public static class m1 {
        private final b_2 technique;
        private long duration = 1000;
        private long delay = 0;

        m1(b_2 technique) {
            this.technique = technique;
        }

        /** Duration in ms. */
        public m1 b(long ms) {
            duration = ms;
            return this;
        }

        /** Delay in ms. */
        public m1 a(long ms) {
            delay = ms;
            return this;
        }

        /** Play on the view. */
        public void c(View view) {
            PropertyValuesHolder[] values;
            switch (technique) {
                case ZOOM_IN:
                    values = new PropertyValuesHolder[]{PropertyValuesHolder.ofFloat(View.SCALE_X, 0.45f, 1),
                            PropertyValuesHolder.ofFloat(View.SCALE_Y, 0.45f, 1), PropertyValuesHolder.ofFloat(View.ALPHA, 0, 1)};
                    break;
                case ZOOM_OUT:
                    values = new PropertyValuesHolder[]{PropertyValuesHolder.ofFloat(View.SCALE_X, 1, 0.3f),
                            PropertyValuesHolder.ofFloat(View.SCALE_Y, 1, 0.3f), PropertyValuesHolder.ofFloat(View.ALPHA, 1, 0)};
                    break;
                default:
                    values = new PropertyValuesHolder[]{PropertyValuesHolder.ofFloat(View.TRANSLATION_X,
                            0, 25, -25, 25, -25, 15, -15, 6, -6, 0)};
            }
            // No handle is returned to stop the animation, unlike the library's playOn.
            ObjectAnimator animator = ObjectAnimator.ofPropertyValuesHolder(view, values);
            animator.setDuration(duration);
            animator.setStartDelay(delay);
            animator.start();
        }
    }
}
