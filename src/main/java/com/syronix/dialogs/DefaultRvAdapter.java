/*
 * Binds the dialog's configured item texts into RecyclerView rows. Each row is an inflated layout
 * with a title and, for single- or multi-choice lists, a radio button or check box.
 * onCreateViewHolder inflates the layout and tints it with the dialog's accent color.
 * onBindViewHolder reads selection, disabled indices, tint and gravity from the dialog's config to
 * set each row's state, text, color, child order and id. Clicks and long clicks on a row reach the
 * single listener set on the adapter, along with the item's position and text.
 */
package com.syronix.dialogs;

import android.annotation.TargetApi;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.TextView;

import androidx.annotation.LayoutRes;
import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.lingsixing.R;
import com.syronix.dialogs.internal.CompoundButtonTint;
import com.syronix.dialogs.internal.DialogUtils;

public class DefaultRvAdapter extends RecyclerView.Adapter {

  /**
   * For long presses, returning true consumes the press; for ordinary clicks the returned value is
   * ignored.
   */
  public interface ItemClickListener {
    boolean onItemClick(
        @NonNull MDialog dialog, View itemView, int position, CharSequence text, boolean longPress);
  }

  public static class DefaultVH extends RecyclerView.ViewHolder
      implements View.OnClickListener, View.OnLongClickListener {

    /**
     * Null when the inflated layout has no view with the control id; bindItemView only casts it
     * for SINGLE and MULTI lists.
     */
    final CompoundButton compoundButton;
    final TextView textView;
    final DefaultRvAdapter adapter;

    DefaultVH(View itemView, DefaultRvAdapter adapter) {
      super(itemView);
      compoundButton = itemView.findViewById(R.id.control);
      textView = itemView.findViewById(R.id.title);
      this.adapter = adapter;

      itemView.setOnClickListener(this);
      itemView.setOnLongClickListener(this);
      if (!adapter.dialog.isCenteredLayout()) {
        // Drop the compound drawables and center the title
        textView.setCompoundDrawables(null, null, null, null);
        textView.setGravity(Gravity.CENTER);
      }
    }

    @Override
    public void onClick(View view) {
      if (adapter.listener == null) return;
      // A holder whose item was removed but whose layout is still pending reports NO_POSITION, so
      // the click is dropped instead of passing -1 to the listener.
      if (getAdapterPosition() == RecyclerView.NO_POSITION) return;
      // Text is null when the dialog has no items or the position is past the current list, for
      // example position 5 in a list of 5 items.
      CharSequence text =
          adapter.dialog.config.items != null
                  && getAdapterPosition() < adapter.dialog.config.items.size()
              ? adapter.dialog.config.items.get(getAdapterPosition())
              : null;
      adapter.listener.onItemClick(adapter.dialog, view, getAdapterPosition(), text, false);
    }

    @Override
    public boolean onLongClick(View view) {
      if (adapter.listener == null) return false;
      if (getAdapterPosition() == RecyclerView.NO_POSITION) return false;
      CharSequence text =
          adapter.dialog.config.items != null
                  && getAdapterPosition() < adapter.dialog.config.items.size()
              ? adapter.dialog.config.items.get(getAdapterPosition())
              : null;
      // Unlike onClick, the listener's answer is returned here, so true marks the long press as
      // handled.
      return adapter.listener.onItemClick(adapter.dialog, view, getAdapterPosition(), text, true);
    }
  }

  private final MDialog dialog;
  private ItemClickListener listener;
  @LayoutRes private final int layoutRes;
  /**
   * Captured once from the config at construction, so later changes to config.gravity do not reach
   * this adapter.
   */
  private final DialogGravity.Gravity gravity;

  DefaultRvAdapter(MDialog dialog, @LayoutRes int layout) {
    this.dialog = dialog;
    this.layoutRes = layout;
    this.gravity = dialog.config.gravity;
  }

  void setItemClickListener(ItemClickListener listener) {
    this.listener = listener;
  }

  /** Adjusts the gravity of a list item. */
  @TargetApi(17)
  @SuppressWarnings({"ConstantConditions", "deprecation"})
  private void adjustButtonLayout(ViewGroup itemRoot) {
    ((LinearLayout) itemRoot).setGravity(Gravity.CENTER_VERTICAL | gravity.getGravityInt());
    // Reordering assumes exactly a control and a title; rows with any other child count keep their
    // inflated order and only get the gravity.
    if (itemRoot.getChildCount() != 2) {
      return;
    }
    // Reorder the control and the title to follow the item gravity and layout direction.
    if (gravity == DialogGravity.Gravity.END && !isRtl() && itemRoot.getChildAt(0) instanceof CompoundButton) {
      CompoundButton control = (CompoundButton) itemRoot.getChildAt(0);
      itemRoot.removeView(control);
      TextView titleFrame = (TextView) itemRoot.getChildAt(0);
      itemRoot.removeView(titleFrame);
      titleFrame.setPadding(
          titleFrame.getPaddingRight(),
          titleFrame.getPaddingTop(),
          titleFrame.getPaddingLeft(),
          titleFrame.getPaddingBottom());
      itemRoot.addView(titleFrame);
      itemRoot.addView(control);

    } else if (gravity == DialogGravity.Gravity.START && isRtl() && itemRoot.getChildAt(1) instanceof CompoundButton) {
      CompoundButton control = (CompoundButton) itemRoot.getChildAt(1);
      itemRoot.removeView(control);
      TextView titleFrame = (TextView) itemRoot.getChildAt(0);
      itemRoot.removeView(titleFrame);
      titleFrame.setPadding(
          titleFrame.getPaddingRight(),
          titleFrame.getPaddingTop(),
          titleFrame.getPaddingRight(),
          titleFrame.getPaddingBottom());
      itemRoot.addView(control);
      itemRoot.addView(titleFrame);
    }
  }

  @TargetApi(17)
  private boolean isRtl() {
    return dialog
                .getOwner()
                .getContext()
                .getResources()
                .getConfiguration()
                .getLayoutDirection()
            == View.LAYOUT_DIRECTION_RTL;
  }

  public void bindItemView(DefaultVH holder, int index) {
    final View itemView = holder.itemView;
    // A row is disabled when its index appears in config.disabledItems; the whole row view is then
    // disabled along with its control.
    final boolean disabled = DialogUtils.Util.contains(index, dialog.config.disabledItems);
    // Disabled rows use the normal text color at 0.4 alpha rather than a separate color.
    final int color = disabled ? DialogUtils.Util.colorWithAlpha(dialog.config.normalTextColor, 0.4f) : dialog.config.normalTextColor;
    holder.itemView.setEnabled(!disabled);

    switch (dialog.listType) {
      case SINGLE:
        { //单选框处理
          RadioButton radio = (RadioButton) holder.compoundButton;
          // Only config.selectedIndex is checked, and every other row is explicitly unchecked,
          // which resets recycled rows.
          final boolean selected = dialog.config.selectedIndex == index;
          // noinspection ResourceType
          if (dialog.config.tintList != null) {
            // A configured tint list takes precedence over the tintRes color.
            CompoundButtonTint.setRadioTint(radio, dialog.config.tintList);
          } else {
            CompoundButtonTint.setRadioTintColor(radio, dialog.config.tintRes);
          }

          radio.setChecked(selected);
          radio.setEnabled(!disabled);
          break;
        }
      case MULTI:
        { //多选框处理
          CheckBox checkBox = (CheckBox) holder.compoundButton;
          // Checked state comes from the dialog's checkedSet, so several rows can be checked at
          // once.
          final boolean selected = dialog.checkedSet.contains(index);
          // noinspection ResourceType
          if (dialog.config.tintList != null) {
            CompoundButtonTint.setCheckBoxTint(checkBox, dialog.config.tintList);
          } else {
            CompoundButtonTint.setCheckBoxTintColor(checkBox, dialog.config.tintRes);
          }

          checkBox.setChecked(selected);
          checkBox.setEnabled(!disabled);
          break;
        }
      default:
        break;
    }

    // items is non-null here because getItemCount returns 0 without it, so no position is ever
    // bound.
    holder.textView.setText(dialog.config.items.get(index));
    holder.textView.setTextColor(color);
    dialog.setTextGravity(holder.textView, dialog.config.messageGravity);

    // Adjusts text alignment
    adjustButtonLayout((ViewGroup) itemView);

    // Ids are only assigned when itemIds is set. An index past the array's end gets NO_ID, so a
    // recycled row does not keep a previous item's id.
    if (dialog.config.itemIds != null) {
      if (index < dialog.config.itemIds.length) {
        itemView.setId(dialog.config.itemIds[index]);
      } else {
        itemView.setId(View.NO_ID);
      }
    }

    // After reordering, the control may be either child, so both positions are checked before
    // clearing its background.
    if (((ViewGroup) itemView).getChildCount() == 2) {
      if (((ViewGroup) itemView).getChildAt(0) instanceof CompoundButton) {
        ((ViewGroup) itemView).getChildAt(0).setBackground(null);
      } else if (((ViewGroup) itemView).getChildAt(1) instanceof CompoundButton) {
        ((ViewGroup) itemView).getChildAt(1).setBackground(null);
      }
    }
  }

  public DefaultVH inflateItemView(ViewGroup parent, int viewType) {
    // Passing false leaves attaching to the RecyclerView, while the parent still supplies the
    // layout params.
    View view = LayoutInflater.from(parent.getContext()).inflate(layoutRes, parent, false);
    DialogUtils.Util.applyAccentColor(view, dialog.getAccentColor());
    return new DefaultVH(view, this);
  }

  @Override
  public int getItemCount() {
    return dialog.config.items != null ? dialog.config.items.size() : 0;
  }

  @Override
  public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
    bindItemView((DefaultVH) holder, position);
  }

  @NonNull
  @Override
  public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
    return inflateItemView(parent, viewType);
  }
}
