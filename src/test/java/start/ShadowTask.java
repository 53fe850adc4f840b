package start;

import android.app.Activity;

import androidx.test.runner.lifecycle.ActivityLifecycleMonitorRegistry;
import androidx.test.runner.lifecycle.Stage;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowActivity;

/**
 * The system's part of Activity.finishAffinity(), which Robolectric leaves out: the activities below it in the task
 * that share its affinity finish too. The app's activities all keep the app's affinity in its one task, so every
 * activity of the app not yet destroyed finishes.
 */
@Implements(Activity.class)
public class ShadowTask extends ShadowActivity {

    @Implementation
    @Override
    protected void finishAffinity() {
        super.finishAffinity();
        for (Stage stage : Stage.values())
            if (stage != Stage.DESTROYED)
                for (Activity below : ActivityLifecycleMonitorRegistry.getInstance().getActivitiesInStage(stage)) below.finish();
    }
}
