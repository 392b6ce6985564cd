/*
 * Base activity that fixes the setup order for its subclasses. onCreate lays the window out
 * fullscreen, sets the subclass layout, attaches the presenter, binds views with ButterKnife, and
 * then calls the init and load hooks. onDestroy undoes this, detaching the presenter before it
 * unbinds the views. Two helpers push fragments onto the back stack with the same slide
 * animations, into either the container view or the relative container view.
 */
package com.music.top.foryoutuber.ui;

import android.os.Bundle;
import android.support.design.widget.Snackbar;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.music.top.foryoutuber.R;

public abstract class BaseActivity extends AppCompatActivity
        implements BaseView {

    /**
     * Holds the ButterKnife binding made in onCreate, so that onDestroy can clear the bound view
     * fields.
     */
    private Unbinder unbinder;

    public void addFragment(Fragment fragment, String fragmentTag) {
        FragmentTransaction fragmentTransaction = getSupportFragmentManager().beginTransaction();
        fragmentTransaction.setCustomAnimations(R.anim.transition_in_right, R.anim.transition_out_left, R.anim.transition_in_left, R.anim.transition_out_right);
        fragmentTransaction.add(R.id.container, fragment, fragmentTag);
        // Using the tag as the back stack name means a back press pops this fragment, playing the
        // reverse pair of animations.
        fragmentTransaction.addToBackStack(fragmentTag);
        fragmentTransaction.commit();
    }
    @Override
    public void showMessage(String message) {
        // The snackbar is anchored on the content root, so it works with any subclass layout. Its
        // text turns white by reaching into the snackbar's own text view.
        Snackbar snackbar = Snackbar.make(findViewById(android.R.id.content), message, Snackbar.LENGTH_SHORT);
        View view  = snackbar.getView();
        TextView tv = view.findViewById(R.id.snackbar_text);
        tv.setTextColor(ContextCompat.getColor(this, android.R.color.white));
        snackbar.show();
    }



    public void addFragmentToRelative(Fragment fragment, String fragmentTag) {
        FragmentTransaction fragmentTransaction = getSupportFragmentManager().beginTransaction();
        fragmentTransaction.setCustomAnimations(R.anim.transition_in_right, R.anim.transition_out_left, R.anim.transition_in_left, R.anim.transition_out_right);
        fragmentTransaction.add(R.id.relative_container, fragment, fragmentTag);
        fragmentTransaction.addToBackStack(fragmentTag);
        fragmentTransaction.commit();
    }

    public abstract void initListeners();
    public abstract void initViews();
    public abstract int getLayoutId();
    public abstract void loadData();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getWindow().getDecorView().setSystemUiVisibility(
                View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_STABLE);
        setContentView(getLayoutId());
        // The presenter is attached before views are bound and loadData runs last, so the
        // presenter is already in place when loading starts.
        attachPresenter();
        unbinder = ButterKnife.bind(this);
        initViews();
        initListeners();
        loadData();
    }

    @Override
    protected void onDestroy() {
        // Detaching first drops the presenter's reference to this activity before the view fields
        // are cleared.
        detachPresenter();
        if (unbinder != null) {
            unbinder.unbind();
        }
        super.onDestroy();
    }

}
