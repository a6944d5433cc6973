/*
 * Wires an AddAssignmentActivity to its layout. The constructor looks up each annotated view from
 * source and casts it into the target's field. It then hooks the two clickable views to back() and
 * submit() and loads the back bitmap and title string from resources. unbind reverses this by
 * nulling the view fields and detaching both listeners, and it may run only once per binding.
 */
package com.quarelix.hzt.wyn.local_5;

import android.content.res.Resources;
import android.graphics.BitmapFactory;
import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.quarelix.hzt.R;

public class AddAssignmentActivity_ViewBinding<T extends AddAssignmentActivity> implements Unbinder {
    protected T target;

    /**
     * These hold the two clickable views so unbind can still remove their listeners after the
     * target's fields are nulled.
     */
    private View view2131755880;
    private View view2131755247;

    @UiThread
    public AddAssignmentActivity_ViewBinding(final T target, View source) {
        this.target = target;

        View view;
        // The findRequired calls throw if the id is missing from source or the view has another
        // type, and the quoted text names the field in that error.
        target.intention_title = Utils.findRequiredViewAsType(source, R.id.intention_title, "field 'intention_title'", EditText.class);
        target.includeIvLeft = Utils.findRequiredViewAsType(source, R.id.include_iv_left, "field 'includeIvLeft'", ImageView.class);
        view = Utils.findRequiredView(source, R.id.include_rl_left, "field 'includeRlLeft' and method 'back'");
        target.includeRlLeft = Utils.castView(view, R.id.include_rl_left, "field 'includeRlLeft'", RelativeLayout.class);
        view2131755880 = view;
        // DebouncingOnClickListener drops clicks that follow one another too quickly, so a fast
        // double tap calls back() once.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.back();
            }
        });
        target.includeTvTitle = Utils.findRequiredViewAsType(source, R.id.include_tv_title, "field 'includeTvTitle'", TextView.class);
        target.intentionName = Utils.findRequiredViewAsType(source, R.id.intention_name, "field 'intentionName'", TextView.class);
        target.intentionAddress = Utils.findRequiredViewAsType(source, R.id.intention_address, "field 'intentionAddress'", TextView.class);
        target.assignmentEt = Utils.findRequiredViewAsType(source, R.id.assignment_et, "field 'assignmentEt'", EditText.class);
        target.assignmentSize = Utils.findRequiredViewAsType(source, R.id.assignment_size, "field 'assignmentSize'", TextView.class);
        view = Utils.findRequiredView(source, R.id.assignment_submit, "field 'assignmentSubmit' and method 'submit'");
        target.assignmentSubmit = Utils.castView(view, R.id.assignment_submit, "field 'assignmentSubmit'", Button.class);
        view2131755247 = view;
        // With the same debouncing, a quick double tap on submit starts one upload rather than
        // two.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.submit();
            }
        });

        // The resources are decoded afresh on each binding, and setData later puts this bitmap and
        // title into the header views.
        android.content.res.Resources res = source.getResources();
        target.im_back = BitmapFactory.decodeResource(res, R.drawable.icon_topbar_back);
        target.title = res.getString(R.string.addassignment);
    }

    @Override
    @CallSuper
    public void unbind() {
        T target = this.target;
        // A second unbind call fails here, because target is nulled at the end of the first.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");

        target.intention_title = null;
        target.includeIvLeft = null;
        target.includeRlLeft = null;
        target.includeTvTitle = null;
        target.intentionName = null;
        target.intentionAddress = null;
        target.assignmentEt = null;
        target.assignmentSize = null;
        target.assignmentSubmit = null;

        // Removing the listeners matters because each anonymous listener holds target, and it
        // would otherwise keep the activity reachable through its view.
        view2131755880.setOnClickListener(null);
        view2131755880 = null;
        view2131755247.setOnClickListener(null);
        view2131755247 = null;

        this.target = null;
    }
}
