/*
 * Binds QualificationCertificationActivity's views by id from a source view: fifteen fields are
 * looked up and assigned on the target, and seven of them also get click listeners that pass the
 * clicked view to target.onViewClicked. The constructor runs on the UI thread and must finish
 * before the activity uses those fields. unbind reverses the binding by nulling every field,
 * removing the seven listeners and dropping the target, and it can run only once.
 */
package com.jaldevo.didirepaircarbusiness.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.jaldevo.didirepaircarbusiness.R;

public class QualificationCertificationActivity_ViewBinding<T extends QualificationCertificationActivity> implements Unbinder {
  /**
   * Set by the constructor and cleared by unbind; null marks the bindings as already released.
   */
  protected T target;

  /**
   * Each of the seven view fields keeps one clickable view so unbind can remove its listener; all
   * are set in the constructor and nulled in unbind.
   */
  private View view2131493049;

  private View view2131493050;

  private View view2131493052;

  private View view2131493053;

  private View view2131493056;

  private View view2131493057;

  private View view2131493058;

  @UiThread
  public QualificationCertificationActivity_ViewBinding(final T target, View source) {
    this.target = target;

    // findRequiredViewAsType throws when the id is missing from source or the view has another
    // class; the quoted text names the field in that error.
    target.etContactName = Utils.findRequiredViewAsType(source, R.id.et_contact_name, "field 'etContactName'", EditText.class);
    target.etContactMobile = Utils.findRequiredViewAsType(source, R.id.et_contact_mobile, "field 'etContactMobile'", EditText.class);
    target.etIdCardNum = Utils.findRequiredViewAsType(source, R.id.et_id_card_num, "field 'etIdCardNum'", EditText.class);
    target.etBusinessLicenseNum = Utils.findRequiredViewAsType(source, R.id.et_business_license_num, "field 'etBusinessLicenseNum'", EditText.class);
    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tvTitle'", TextView.class);
    // The variable is reused for each clickable lookup: the same object is cast into the target's
    // field and also kept in the matching view field for unbind.
    View view;
    view = Utils.findRequiredView(source, R.id.ll_add1, "field 'llAdd1' and method 'onViewClicked'");
    target.llAdd1 = Utils.castView(view, R.id.ll_add1, "field 'llAdd1'", LinearLayout.class);
    view2131493049 = view;
    // DebouncingOnClickListener drops a click that comes while an earlier one is still pending, so
    // a fast double tap calls onViewClicked once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        // The clicked view is passed along so the target can tell which of the seven views fired.
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_positive, "field 'ivPositive' and method 'onViewClicked'");
    target.ivPositive = Utils.castView(view, R.id.iv_positive, "field 'ivPositive'", ImageView.class);
    view2131493050 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // rlPositive, rlOpposite and rlBusinessLicense are bound without listeners.
    target.rlPositive = Utils.findRequiredViewAsType(source, R.id.rl_positive, "field 'rlPositive'", RelativeLayout.class);
    view = Utils.findRequiredView(source, R.id.ll_add2, "field 'llAdd2' and method 'onViewClicked'");
    target.llAdd2 = Utils.castView(view, R.id.ll_add2, "field 'llAdd2'", LinearLayout.class);
    view2131493052 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_opposite, "field 'ivOpposite' and method 'onViewClicked'");
    target.ivOpposite = Utils.castView(view, R.id.iv_opposite, "field 'ivOpposite'", ImageView.class);
    view2131493053 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.rlOpposite = Utils.findRequiredViewAsType(source, R.id.rl_opposite, "field 'rlOpposite'", RelativeLayout.class);
    view = Utils.findRequiredView(source, R.id.ll_business_license, "field 'llBusinessLicense' and method 'onViewClicked'");
    target.llBusinessLicense = Utils.castView(view, R.id.ll_business_license, "field 'llBusinessLicense'", LinearLayout.class);
    view2131493056 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_business_license, "field 'ivBusinessLicense' and method 'onViewClicked'");
    target.ivBusinessLicense = Utils.castView(view, R.id.iv_business_license, "field 'ivBusinessLicense'", ImageView.class);
    view2131493057 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.rlBusinessLicense = Utils.findRequiredViewAsType(source, R.id.rl_business_license, "field 'rlBusinessLicense'", RelativeLayout.class);
    // tvUpload is the last of the seven clickable views and shares the same onViewClicked handler.
    view = Utils.findRequiredView(source, R.id.tv_upload, "field 'tvUpload' and method 'onViewClicked'");
    target.tvUpload = Utils.castView(view, R.id.tv_upload, "field 'tvUpload'", TextView.class);
    view2131493058 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
  }

  /**
   * A subclass that overrides unbind must call this version.
   */
  @CallSuper
  @Override
  public void unbind() {
    T target = this.target;
    // A second call finds target null and throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    // Nulling the fields stops the activity from holding its views after unbind.
    target.etContactName = null;
    target.etContactMobile = null;
    target.etIdCardNum = null;
    target.etBusinessLicenseNum = null;
    target.tvTitle = null;
    target.llAdd1 = null;
    target.ivPositive = null;
    target.rlPositive = null;
    target.llAdd2 = null;
    target.ivOpposite = null;
    target.rlOpposite = null;
    target.llBusinessLicense = null;
    target.ivBusinessLicense = null;
    target.rlBusinessLicense = null;
    target.tvUpload = null;

    // Removing each listener drops its reference to target before the view field itself is
    // cleared.
    view2131493049.setOnClickListener(null);
    view2131493049 = null;
    view2131493050.setOnClickListener(null);
    view2131493050 = null;
    view2131493052.setOnClickListener(null);
    view2131493052 = null;
    view2131493053.setOnClickListener(null);
    view2131493053 = null;
    view2131493056.setOnClickListener(null);
    view2131493056 = null;
    view2131493057.setOnClickListener(null);
    view2131493057 = null;
    view2131493058.setOnClickListener(null);
    view2131493058 = null;

    // Cleared last; this is the marker the check at the top of unbind reads.
    this.target = null;
  }
}
