package unnamed;

import androidx.appcompat.app.AppCompatActivity;

/**
 * Base of the app's screens; UiHelper styles their toolbar titles.
 */
public class TitledActivity extends AppCompatActivity {
}
