// Stand-in for AppCompatActivity (an AAR this Maven build can't use): the framework's Activity.
package androidx.appcompat.app;

import android.app.Activity;

public class e_2 extends Activity {
}
