/*
 * Builds a custom dialog: Builder collects texts, listeners and an optional view, and create()
 * inflates popwindow_update, fills or hides its two buttons, then fills the content area with
 * either the message or the view. The click handlers read the listeners from the Builder when a
 * button is tapped, so each listener must dismiss the dialog itself. The title is stored but
 * create() never places it on the layout.
 */
package com.galsanix.wealthdoctor.dialog;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.galsanix.wealthdoctor.R;

/**
 * A dialog in the given theme; its content is built by ShowDailog.Builder.
 */
public class ShowDailog extends Dialog
{
  /**
   * theme is a style resource id; the Builder always passes R.style.dialog.
   */
  public ShowDailog(Context context, int theme)
  {
    super(context, theme);
  }

/**
 * Collects texts, listeners and an optional content view. create() builds a ShowDailog from them.
 */
public static class Builder
{
  /**
   * Used for string lookups, for the inflater and as the dialog's context.
   */
  private Context context;
  private String message;
  private String title;
  private String positiveButtonText;
  private String negativeButtonText;
  private View contentView;
  /**
   * Read through Builder.this at click time, so a listener replaced after create() changes what
   * the built dialog's button does, as long as one was set before create().
   */
  DialogInterface.OnClickListener positiveButtonClickListener;
  DialogInterface.OnClickListener negativeButtonClickListener;

  public Builder(Context context)
  {
    this.context = context;
  }

  /**
   * The last setMessage call wins; a non-null message keeps any content view out of the dialog.
   */
  public Builder setMessage(String message)
  {
    this.message = message;
    return this;
  }


  public Builder setMessage(int message)
  {
    // getText returns a CharSequence. The String cast holds only for plain, unstyled string
    // resources.
    this.message = ((String)this.context.getText(message));
    return this;
  }


  /**
   * The resource text goes through the same String cast as in setMessage(int).
   */
  public Builder setTitle(int title)
  {
    this.title = ((String)this.context.getText(title));
    return this;
  }


  public Builder setTitle(String title)
  {
    this.title = title;
    return this;
  }

  /**
   * Used only while message stays null.
   */
  public Builder setContentView(View v)
  {
    this.contentView = v;
    return this;
  }


  /**
   * Resource texts go through the same String cast as setMessage(int).
   */
  public Builder setPositiveButton(int positiveButtonText, DialogInterface.OnClickListener listener)
  {
    this.positiveButtonText = ((String)this.context.getText(positiveButtonText));
    this.positiveButtonClickListener = listener;
    return this;
  }


  public Builder setPositiveButton(String positiveButtonText, DialogInterface.OnClickListener listener)
  {
    this.positiveButtonText = positiveButtonText;
    this.positiveButtonClickListener = listener;
    return this;
  }


  /**
   * Same rules as setPositiveButton, applied to the negative button.
   */
  public Builder setNegativeButton(int negativeButtonText, DialogInterface.OnClickListener listener)
  {
    this.negativeButtonText = ((String)this.context.getText(negativeButtonText));
    this.negativeButtonClickListener = listener;
    return this;
  }


  public Builder setNegativeButton(String negativeButtonText, DialogInterface.OnClickListener listener)
  {
    this.negativeButtonText = negativeButtonText;
    this.negativeButtonClickListener = listener;
    return this;
  }


  /**
   * Each call builds a new dialog and inflates a fresh layout, so one Builder can produce several
   * independent dialogs.
   */
  public ShowDailog create()
  {
    LayoutInflater inflater = (LayoutInflater)this.context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

    // The theme is fixed to R.style.dialog; the builder offers no way to choose another.
    final ShowDailog dialog = new ShowDailog(this.context, R.style.dialog);

    // Touching outside the dialog does not dismiss it.
    dialog.setCanceledOnTouchOutside(false);
    // Inflated with a null parent, so the root's own layout params from the XML are not applied;
    // the params on the next line supply them.
    View layout = inflater.inflate(R.layout.popwindow_update, null);
    // MATCH_PARENT width spans the dialog window, and the height follows the content.
    dialog.addContentView(layout, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));

    // A button with null text is hidden. With text but no listener, the button
    // shows and does nothing.
    if (this.positiveButtonText != null)
    {
      ((Button)layout.findViewById(R.id.positiveButton)).setText(this.positiveButtonText);
      if (this.positiveButtonClickListener != null)
      {
        // A click handler is attached only when a listener exists at create time.
        layout.findViewById(R.id.positiveButton).setOnClickListener(new View.OnClickListener()
        {
          public void onClick(View v)
          {
            // The dialog is not dismissed here; the listener must do that.
            Builder.this.positiveButtonClickListener.onClick(dialog, DialogInterface.BUTTON_POSITIVE);
          }
        });
      }
    }
    else {
      // Hidden with GONE, so the button takes no space in the layout.
      layout.findViewById(R.id.positiveButton).setVisibility(View.GONE);
    }

    if (this.negativeButtonText != null)
    {
      ((Button)layout.findViewById(R.id.negativeButton)).setText(this.negativeButtonText);

      // Same rules as for the positive button.
      if (this.negativeButtonClickListener != null)
      {
        layout.findViewById(R.id.negativeButton).setOnClickListener(new View.OnClickListener()
        {
          public void onClick(View v)
          {
            // As with the positive button, dismissal is left to the listener.
            Builder.this.negativeButtonClickListener.onClick(dialog, DialogInterface.BUTTON_NEGATIVE);
          }
        });
      }
    }
    else {
      layout.findViewById(R.id.negativeButton).setVisibility(View.GONE);
    }

    // A message takes precedence. contentView is used only when message is null, and then replaces
    // everything in the frame, filling it both ways.
    if (this.message != null)
    {
      ((TextView)layout.findViewById(R.id.data_tv)).setText(this.message);

    }
    else if (this.contentView != null)
    {
      ((FrameLayout)layout.findViewById(R.id.content)).removeAllViews();
      ((FrameLayout)layout.findViewById(R.id.content)).addView(this.contentView, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT));
    }

    dialog.setContentView(layout);

    // The dialog is returned but not shown; the caller must call show().
    return dialog;
  }
}
}
