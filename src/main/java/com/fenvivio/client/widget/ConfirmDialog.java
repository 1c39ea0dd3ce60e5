package com.fenvivio.client.widget;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.TextView;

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
    super(paramContext, 2131361798);
    this.checkBoxVisible = true;
    this.checkRowVisible = false;
  }

  @Override
  protected final void onCreate(Bundle savedInstanceState)
  {
    super.onCreate(savedInstanceState);
    setContentView(2130903041);
    getWindow().setLayout(-1, -1);
    this.titleView = ((TextView)findViewById(2131099669));
    this.messageView = ((TextView)findViewById(2131099671));
    this.hintView = ((TextView)findViewById(2131099674));
    this.positiveButton = ((Button)findViewById(2131099679));
    this.positiveButton.setText(this.positiveText);
    this.negativeButton = ((Button)findViewById(2131099676));
    this.negativeButton.setText(this.negativeText);
    this.checkBox = ((CheckBox)findViewById(2131099673));
    this.checkRow = ((LinearLayout)findViewById(2131099672));
    this.checkRow.setOnClickListener(this);
    findViewById(2131099677);
    findViewById(2131099678);
    this.titleView.setText(this.title);
    this.messageView.setText(this.message);
    if (this.positiveListener != null)
      this.positiveButton.setOnClickListener(this.positiveListener);
    if (this.negativeListener != null)
      this.negativeButton.setOnClickListener(this.negativeListener);
    if (this.checkRowVisible)
      this.checkRow.setVisibility(0);
    if (!this.checkBoxVisible)
    {
      this.checkBox.setVisibility(8);
      this.hintView.setVisibility(8);
    }
  }

  @Override
  public final void onClick(View paramView)
  {
    switch (paramView.getId())
    {
    default:
      break;
    case 2131099672:  // check row
      checkBox.setChecked(!this.checkBox.isChecked());
    }
  }

  @Override
  public final void onBackPressed()
  {
    super.onBackPressed();
    if (this.backListener != null){
      this.backListener.onBack();
    }
  }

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
