package rs.solrivan;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Parcelable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonParser;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;

import unnamed.DeviceInfoStore;
import unnamed.PreferenceStore;

/**
 * The start: runs the app as a user would, with Robolectric as its host. The stand-in self-care
 * server comes up on this machine, the manifest's App is created, then an activity is launched
 * (MainActivity unless -Dactivity names another, with -Dextras), its visible texts are printed and a
 * PNG of its window is written to target/screen.png. See README.md for the command.
 * <p>
 * -Dextras: key=value pairs separated by commas; a value is text, int:N, bool:B, or Type:{json} / Type:[json]
 * for a domain class (rs.solrivan.domain.Type), put as Parcelable (or a list of them).
 * -Dsession=signed-in stores a session for subscriber -Didentity (default 1000123): the stand-in
 * for a past sign-in.
 */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class Start extends StandInScreenBase {

    @Test
    public void start() throws Exception {
        if ("signed-in".equals(System.getProperty("session"))) {
            String identity = System.getProperty("identity", "1000123");
            signIn(identity);
            session().putBoolean(App.KEY_REGISTERED, true).commit();
            // As the home screen does before the others are opened from it, and as the Tidal screen's opener does.
            PreferenceStore.getInstance().loadTelephones(null);
            DeviceInfoStore.getInstance().setTidalResponse(App.getApi().getTidal("SBB", identity).execute().body());
            settle();
        }
        print(launch(RuntimeEnvironment.getApplication(), System.getProperty("activity", "MainActivity"), System.getProperty("extras", "")));
    }

    /** Launches the activity with its extras and idles until its requests have been answered. */
    static Activity launch(Context context, String name, String extras) throws Exception {
        Class<?> type = Class.forName(name.contains(".") ? name : "rs.solrivan." + name);
        Intent intent = new Intent(context, type);
        // A comma starts the next extra only where "key=" follows, so JSON values keep theirs.
        for (String pair : extras.split(",(?=\\w+=)")) {
            if (pair.isEmpty()) continue;
            int eq = pair.indexOf('=');
            putExtra(intent, pair.substring(0, eq), pair.substring(eq + 1));
        }
        @SuppressWarnings("unchecked")
        ActivityController<? extends Activity> controller =
                Robolectric.buildActivity((Class<? extends Activity>) type, intent).setup();
        for (int i = 0; i < 20; i++) {
            Thread.sleep(100);
            idle();
        }
        return controller.get();
    }

    private static void putExtra(Intent intent, String key, String value) throws Exception {
        if (value.startsWith("int:")) {
            intent.putExtra(key, Integer.parseInt(value.substring(4)));
        } else if (value.startsWith("bool:")) {
            intent.putExtra(key, Boolean.parseBoolean(value.substring(5)));
        } else if (value.matches("[A-Z]\\w*:[\\[{].*")) {
            int colon = value.indexOf(':');
            Class<?> domain = Class.forName("rs.solrivan.domain." + value.substring(0, colon));
            JsonElement json = JsonParser.parseString(value.substring(colon + 1));
            if (json.isJsonArray()) {
                ArrayList<Parcelable> list = new ArrayList<>();
                for (JsonElement item : (JsonArray) json) list.add((Parcelable) new Gson().fromJson(item, domain));
                intent.putParcelableArrayListExtra(key, list);
            } else {
                intent.putExtra(key, (Parcelable) new Gson().fromJson(json, domain));
            }
        } else {
            intent.putExtra(key, value);
        }
    }

    /** Prints the visible texts of the window and writes target/screen.png. */
    static void print(Activity activity) throws Exception {
        View root = activity.getWindow().getDecorView();
        System.out.println("== " + activity.getClass().getSimpleName() + " (title: " + activity.getTitle() + ")");
        printTexts(root);
        Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        File png = new File("target/screen.png");
        try (FileOutputStream out = new FileOutputStream(png)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("== screenshot: " + png.getAbsolutePath());
    }

    private static void printTexts(View view) {
        if (!view.isShown()) return;
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            System.out.println("  " + ((TextView) view).getText());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) printTexts(((ViewGroup) view).getChildAt(i));
        }
    }
}
