/*
 * Uses TunerTestBase's microphone source and clock, so whether a note is read depends on real
 * sleeps as well as on idled looper time. Output goes to standard output and an image file rather
 * than to assertions.
 */
package com.dalsarix.q8x.zqv;

import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Dialog;
import android.graphics.Bitmap;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;

/**
 * Starts the app as its host would: Robolectric stands in for Android. It grants the microphone,
 * feeds it a sine of -Dtone Hz (none: silence), lets the app run three seconds, prints what the
 * screen shows and saves it to target/start.png. Run: mvn test -Dtest=Start
 */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h740dp-xhdpi")
public class Start extends TunerTestBase {

    @Test
    public void start() throws Exception {
        // Granted in the shadow before launch, so the app's permission checks pass.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.RECORD_AUDIO);
        // The tone property is read in Hz; a non-numeric value throws NumberFormatException and
        // fails the run.
        tone = Double.parseDouble(System.getProperty("tone", "0"));
        MainActivity activity = launch();
        // Each round sleeps 100 ms of real time so the audio thread, paced by the source at 20 ms
        // per read, delivers samples, then idles 100 ms of looper clock to handle them; 30 rounds
        // give three seconds.
        for (int i = 0; i < 30; i++) {
            Thread.sleep(100);
            idle(100);
        }

        System.out.println("title: " + activity.tvTitle.getText());
        System.out.println("mode: " + (activity.dashSwitch.isChecked() ? "auto" : "manual"));
        TextView name = activity.rlDashBoard.tvName;
        if (shown(name)) {
            System.out.println("note: " + name.getText() + activity.rlDashBoard.tvOctave.getText());
        }
        for (TextView offset : new TextView[]{activity.rlDashBoard.tvLeftOffset, activity.rlDashBoard.tvRightOffset}) {
            if (shown(offset)) {
                System.out.println("deviation: " + offset.getText());
            }
        }
        if (shown(activity.tvToast)) {
            System.out.println("tip: " + activity.tvToast.getText());
        }
        Dialog dialog = shownDialog();
        if (dialog != null) {
            StringBuilder text = new StringBuilder();
            collectText(dialog.getWindow().getDecorView(), text);
            System.out.println("dialog:" + text);
        }
        // A toast with a custom view is read from its message TextView; otherwise Robolectric's
        // recorded text is used.
        Toast toast = ShadowToast.getLatestToast();
        if (toast != null) {
            String text = toast.getView() != null
                    ? ((TextView) toast.getView().findViewById(android.R.id.message)).getText().toString()
                    : ShadowToast.getTextOfLatestToast();
            System.out.println("toast: " + text);
        }

        // Draws the decor view into an ARGB bitmap of its laid-out size; NATIVE graphics mode
        // makes the drawing produce real pixels.
        View decor = activity.getWindow().getDecorView();
        Bitmap bitmap = Bitmap.createBitmap(decor.getWidth(), decor.getHeight(), Bitmap.Config.ARGB_8888);
        decor.draw(new android.graphics.Canvas(bitmap));
        // A relative path, so the file lands under target in the working directory, which must
        // already exist.
        File file = new File("target/start.png");
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("screenshot: " + file.getAbsolutePath());
    }

    /**
     * Appends each visible TextView's text in brackets, depth first; visibility is checked on the
     * text view only, so a visible TextView inside a hidden group is still collected.
     */
    private static void collectText(View view, StringBuilder text) {
        if (view instanceof TextView && view.getVisibility() == View.VISIBLE) {
            text.append(" [").append(((TextView) view).getText()).append(']');
        } else if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collectText(((ViewGroup) view).getChildAt(i), text);
            }
        }
    }
}
