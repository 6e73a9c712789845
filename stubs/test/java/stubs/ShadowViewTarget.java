/*
 * Stand-in for the app's process start under Robolectric, the app's host. A device starts the
 * Application once per process, so Framework.onCreate sets Glide's view tag id once; Robolectric
 * creates the Application again for every test in the same class loader, where Glide refuses a
 * second setTagId. This shadow lets each new Application set it, as in a new process.
 */
package stubs;

import com.bumptech.glide.request.target.ViewTarget;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.util.ReflectionHelpers;

@Implements(ViewTarget.class)
public class ShadowViewTarget {

    @Implementation
    protected static void setTagId(int tagId) {
        // Sets the field unchecked, whereas Glide's own setTagId throws once a tag id is set.
        ReflectionHelpers.setStaticField(ViewTarget.class, "tagId", tagId);
    }
}
