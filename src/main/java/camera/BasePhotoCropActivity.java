package camera;

import android.app.Activity;
import android.content.Intent;

/**
 * Base of a screen that captures or picks a photo and crops it: hands the activity results to
 * CropHelper, which calls back the subclass's CropHandler methods.
 */
public abstract class BasePhotoCropActivity extends Activity implements CropHandler {

    @Override
    public Activity getContext() {
        return this;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        CropHelper.handleResult(this, requestCode, resultCode, data);
    }
}
