/*
 * Runs an activity through a root view controller that invoke() builds during onCreate and that
 * becomes the content view. Each lifecycle callback is passed to the root. On the way up the
 * activity's own step runs first, and on the way down the root runs first. Menus, menu item
 * clicks, back, activity results and configuration changes also go to the root, while permission
 * answers go to a static handler on CSViewController.
 */
package cs.android.viewbase;

import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;

import androidx.appcompat.app.AppCompatActivity;

import cs.android.viewbase.menu.CSOnMenu;
import cs.android.viewbase.menu.CSOnMenuItem;
import cs.java.lang.CSValue;

/**
 * An activity run by its root controller: invoke() builds it, and the activity hands it its
 * lifecycle, menus, back, results and permission answers.
 */
public abstract class CSActivityBase extends AppCompatActivity
{
    private CSViewController<?> _root;

    /**
     * Called once per onCreate, so a recreated activity gets a new root.
     */
    public abstract CSViewController invoke();

    @Override
    protected void onCreate(Bundle state)
    {
        super.onCreate(state);
        // Runs after super.onCreate, and the root must exist before any later callback, since
        // every callback uses _root.
        _root = invoke();
        setContentView(_root.asView());
        // Both onCreate forms are called, the one with the saved state first.
        _root.onCreate(state);
        _root.onCreate();
        // A null state means a fresh start rather than a recreation, for example after rotation,
        // so onCreateFirstTime runs once per launch.
        if (state == null) _root.onCreateFirstTime();
    }

    @Override
    protected void onStart()
    {
        super.onStart();
        _root.onStart();
    }

    @Override
    protected void onResume()
    {
        super.onResume();
        _root.onResume();
    }

    @Override
    protected void onPause()
    {
        // The root pauses before the activity does, the reverse of the order in onResume.
        _root.onPause();
        super.onPause();
    }

    @Override
    protected void onStop()
    {
        _root.onStop();
        super.onStop();
    }

    @Override
    protected void onDestroy()
    {
        _root.onDestroy();
        super.onDestroy();
    }

    @Override
    public void onConfigurationChanged(Configuration configuration)
    {
        super.onConfigurationChanged(configuration);
        _root.onConfigurationChanged(configuration);
    }

    @Override
    public void onLowMemory()
    {
        super.onLowMemory();
        _root.onLowMemory();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data)
    {
        super.onActivityResult(requestCode, resultCode, data);
        _root.onActivityResult(new CSActivityResult(requestCode, resultCode, data));
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults)
    {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Sent to the static handler, not to the root.
        CSViewController.onRequestPermissionsResult(requestCode, grantResults);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu)
    {
        _root.onCreateOptionsMenu(new CSOnMenu(menu, getMenuInflater()));
        // Returning true lets the menu show.
        return true;
    }

    /**
     * Every item starts hidden; the shown controllers show theirs.
     */
    @Override
    public boolean onPrepareOptionsMenu(Menu menu)
    {
        // Hides every item first, so an item is visible only when some controller shows it in
        // onPrepareOptionsMenu.
        for (int i = 0; i < menu.size(); i++) menu.getItem(i).setVisible(false);
        _root.onPrepareOptionsMenu(new CSOnMenu(menu, getMenuInflater()));
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item)
    {
        CSOnMenuItem selected = new CSOnMenuItem(item);
        _root.onOptionsItemSelected(selected);
        // When no controller consumes the item, the activity's default handling decides.
        return selected.isConsumed() || super.onOptionsItemSelected(item);
    }

    @Override
    public void onBackPressed()
    {
        // Starts true, so the activity's default back runs unless a controller sets it to false.
        CSValue<Boolean> consume = new CSValue<>(true);
        _root.onBack(consume);
        if (consume.getValue()) super.onBackPressed();
    }
}
