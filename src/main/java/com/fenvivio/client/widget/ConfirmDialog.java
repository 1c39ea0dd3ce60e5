/*
 * Shows a full-screen confirmation dialog with a title, a message, two buttons and an optional
 * check row. The setters only store values in fields, and onCreate reads those fields into the
 * views once, when the dialog is first created. Values set after that never reach the views, so
 * the setters must be called before the dialog is shown. Tapping the check row toggles the
 * checkbox. A back press lets the superclass run first and then notifies the optional back
 * listener.
 */
package com.fenvivio.client.widget;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.fenvivio.client.R;

public final class ConfirmDialog extends Dialog implements View.OnClickListener
{
  private String title;
  private String message;
  private View.OnClickListener positiveListener;
  private String positiveText;
  private View.OnClickListener negativeListener;
  private String negativeText;
  private boolean checkBoxVisible;
  private boolean checkRowVisible;
  private BackPressListener backListener;
  private TextView titleView;
  private TextView messageView;
  private TextView hintView;
  private LinearLayout checkRow;
  private Button positiveButton;
  private Button negativeButton;
  private CheckBox checkBox;

  public ConfirmDialog(Context paramContext)
  {
    super(paramContext, R.style.ConfirmDialogTheme);
    // The checkbox and hint start visible, and the row keeps its layout visibility unless
    // checkRowVisible is true.
    this.checkBoxVisible = true;
    this.checkRowVisible = false;
  }

  @Override
  protected final void onCreate(Bundle savedInstanceState)
  {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.confirm_dialog);
    // The window is stretched to the full screen in both directions, replacing the size the theme
    // would give it.
    getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
    this.titleView = ((TextView)findViewById(R.id.dialog_title));
    this.messageView = ((TextView)findViewById(R.id.dialog_message));
    this.hintView = ((TextView)findViewById(R.id.dialog_hint));
    this.positiveButton = ((Button)findViewById(R.id.pos));
    this.positiveButton.setText(this.positiveText);
    this.negativeButton = ((Button)findViewById(R.id.neg));
    this.negativeButton.setText(this.negativeText);
    this.checkBox = ((CheckBox)findViewById(R.id.dialog_check_box));
    this.checkRow = ((LinearLayout)findViewById(R.id.dialog_check_row));
    // The dialog handles row taps itself, in onClick.
    this.checkRow.setOnClickListener(this);
    findViewById(R.id.dialog_split);
    findViewById(R.id.dialog_space);
    this.titleView.setText(this.title);
    this.messageView.setText(this.message);
    // No dismiss is wired here, so a button listener that should close the dialog must call
    // dismiss itself.
    if (this.positiveListener != null)
      this.positiveButton.setOnClickListener(this.positiveListener);
    if (this.negativeListener != null)
      this.negativeButton.setOnClickListener(this.negativeListener);
    // This only ever shows the row and never hides it.
    if (this.checkRowVisible)
      this.checkRow.setVisibility(View.VISIBLE);
    // The hint is hidden together with the checkbox.
    if (!this.checkBoxVisible)
    {
      this.checkBox.setVisibility(View.GONE);
      this.hintView.setVisibility(View.GONE);
    }
  }

  @Override
  public final void onClick(View paramView)
  {
    switch (paramView.getId())
    {
    default:
      break;
    // Only the row's id acts. For example, an unchecked box becomes checked, and a second tap
    // unchecks it.
    case R.id.dialog_check_row:
      checkBox.setChecked(!this.checkBox.isChecked());
    }
  }

  @Override
  public final void onBackPressed()
  {
    // When the dialog is cancelable, the superclass cancels it, so the listener runs after
    // cancellation.
    super.onBackPressed();
    if (this.backListener != null){
      this.backListener.onBack();
    }
  }

  /**
   * This overloads Dialog's setTitle, so a String argument lands here and only sets the stored
   * text, not the window title.
   */
  public final void setTitle(String paramString)
  {
    this.title = paramString;
  }

  public final void setMessage(String paramString)
  {
    this.message = paramString;
  }

  public final void setPositiveText(String paramString)
  {
    this.positiveText = paramString;
  }

  public final void setNegativeText(String paramString)
  {
    this.negativeText = paramString;
  }

  public final void setPositiveListener(View.OnClickListener paramOnClickListener)
  {
    this.positiveListener = paramOnClickListener;
  }

  public final void setNegativeListener(View.OnClickListener paramOnClickListener)
  {
    this.negativeListener = paramOnClickListener;
  }

  // The argument is ignored; the row is always kept hidden.
  public final void setCheckRowVisible(boolean paramBoolean)
  {
    this.checkRowVisible = false;
  }

  public final void setBackListener(BackPressListener paramBackPressListener)
  {
    this.backListener = paramBackPressListener;
  }
}
