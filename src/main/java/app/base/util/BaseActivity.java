package app.base.util;

import androidx.appcompat.app.AppCompatActivity;

/**
 * Plain activity base of the app: an AppCompatActivity, so fragments and the support action bar
 * are available to every screen.
 */
public class BaseActivity extends AppCompatActivity {
}
