/*
 * Builds the view holders for one form row from a ComponentsModel. createHolder switches on the
 * component kind and calls a private factory. The factory inflates a layout, wraps it in a
 * LabelHolder or TextFieldHolder, and applies the label, hint, required marker, editability, input
 * type and prefilled value. Date fields open dialogs on touch. In date-and-time mode the date
 * dialog chains into a time dialog, which appends the time to the date text. The timePicker field
 * is the only state the instance keeps between calls, and it is shared by createTimePicker and its
 * listener.
 */
package com.welvera.welvera.forms.views;

import android.app.DatePickerDialog;
import android.app.TimePickerDialog;
import android.content.Context;
import android.graphics.Color;
import android.text.Editable;
import android.text.InputType;
import android.text.TextWatcher;
import android.text.util.Linkify;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.TimePicker;

import com.welvera.welvera.R;
import com.welvera.welvera.forms.holder.LabelHolder;
import com.welvera.welvera.forms.holder.LayoutHolder;
import com.welvera.welvera.forms.holder.TextFieldHolder;
import com.welvera.welvera.forms.model.ComponentsModel;
import com.welvera.welvera.forms.model.ContentModel;
import com.welvera.welvera.forms.model.impl.CapitalizationType;
import com.welvera.welvera.global.helper.ValidateInput;

import java.util.Calendar;

public class TextFields {

	/**
	 * Each createTimePicker call overwrites this with the dialog it builds. That dialog's time-set
	 * listener reads it back to dismiss the dialog before reopening the date picker.
	 */
	TimePickerDialog timePicker;

	/**
	 * Always returns a new LayoutHolder. If the component is null, or its kind is not one of the
	 * cases below, nothing is bound to it.
	 */
	public LayoutHolder createHolder(final Context context,
			ComponentsModel data) {
		LayoutHolder holder = new LayoutHolder();
		// Switching on a null enum throws NullPointerException, so a model with no component skips
		// the switch entirely.
		if (data.getComponent() != null) {
			switch (data.getComponent()) {

			case LABEL:
				holder.bindLabelHolder(createLabel(context, data),
						data.getIndex(), data.getComponent());
				break;

			case TEXT_NORMAL:
				holder.bindTextFieldHolder(createTextField(context, data),
						data.getIndex(), data.isRequired(), data.getComponent());
				break;

			case TEXT_MULTI:
				holder.bindTextFieldHolder(
						createMultiLineField(context, data), data.getIndex(),
						data.isRequired(), data.getComponent());
				break;

			case TEXT_PHONE:
				holder.bindTextFieldHolder(createPhoneField(context, data),
						data.getIndex(), data.isRequired(), data.getComponent());
				break;

			case TEXT_EMAIL:
				holder.bindTextFieldHolder(createEmailField(context, data),
						data.getIndex(), data.isRequired(), data.getComponent());
				break;

			case TEXT_NUMERIC:
				holder.bindTextFieldHolder(createNumericField(context, data),
						data.getIndex(), data.isRequired(), data.getComponent());
				break;

			case TEXT_WEB:
				holder.bindTextFieldHolder(createWebField(context, data),
						data.getIndex(), data.isRequired(), data.getComponent());
				break;

			case TEXT_DATE:
				holder.bindTextFieldHolder(createDateField(context, data),
						data.getIndex(), data.isRequired(), data.getComponent());
				break;

			}
		}
		return holder;
	}

	/**
	 * Builds a read-only text row. Styling comes from the model: text color, auto-linking and an
	 * optional background color.
	 */
	private LabelHolder createLabel(Context context, ComponentsModel data) {
		View v = LayoutInflater.from(context).inflate(
				R.layout.xform_holder_label, null);
		LabelHolder holder = new LabelHolder(v);

		holder.label.setText(data.getLabel());
		holder.label.setEnabled(data.isEditable());
		// The hint view is only filled and made visible when hint text exists. Otherwise it keeps
		// whatever visibility the layout gives it.
		if (!ValidateInput.isEmptyText(data.getHint())) {
			holder.hint.setText(data.getHint());
			holder.hint.setVisibility(View.VISIBLE);
		}

		if (!ValidateInput.isEmpty(data.getTextColor())) {
			holder.label.setTextColor(Color
					.parseColor(data.getTextColor()));
		}
		// Either flag turns on every link kind at once. Linkify.ALL covers web, email, phone and
		// map links.
		if (data.isAutoLinkPhoneNumber() || data.isAutoLinkWebEmailAddress()) {
			Linkify.addLinks(holder.label, Linkify.ALL);
		}
		// The background is applied only when the option is exactly "color", case-sensitive, and
		// the color is non-empty and not "transparent", in any case. Any exception in this block
		// is swallowed, so the label keeps its default background.
		try {
			if (!ValidateInput.isEmpty(data.getColorOption())) {
				if (data.getColorOption().equals("color")) {
					if (!ValidateInput.isEmpty(data.getColor())) {
						if (!data.getColor().equalsIgnoreCase("transparent")) {
							holder.label.setBackgroundColor(Color
									.parseColor(data.getColor()));
						}
					}
				}
			}
		} catch (Exception e) {
		}

		return holder;
	}

	/**
	 * Builds a single-line text field. Its keyboard flags come from capitalizationInputType, for
	 * example FIRST_LETTER_WORD with autocorrect off gives TYPE_CLASS_TEXT |
	 * TYPE_TEXT_FLAG_CAP_WORDS | TYPE_TEXT_FLAG_NO_SUGGESTIONS.
	 */
	private TextFieldHolder createTextField(Context context,
			ComponentsModel data) {
		View v = LayoutInflater.from(context).inflate(
				R.layout.xform_holder_textfield, null);
		TextFieldHolder holder = new TextFieldHolder(v);
		// The required marker is shown only for required fields and is removed from the layout
		// (GONE) otherwise.
		holder.required.setVisibility(data.isRequired() ? View.VISIBLE
				: View.GONE);
		// A non-editable model disables the field, so it shows its value but takes no input.
		holder.textfiled.setEnabled(data.isEditable());
		holder.label.setText(data.getLabel());
		holder.textfiled.setSingleLine(true);

		if (!ValidateInput.isEmptyText(data.getHint())) {
			holder.hint.setText(data.getHint());
			holder.hint.setVisibility(View.VISIBLE);

		}

		holder.textfiled.setInputType(capitalizationInputType(
				data.getCapitalization(), data.isAutoCorrect()));
		// Only the first entry of the value list fills the field. A null or empty list, or a null
		// first entry, leaves it blank.
		if (data.getValueList() != null) {
			if (data.getValueList().size() != 0 && data.getValueList().get(0) != null) {
				ContentModel m = data.getValueList().get(0);
				holder.textfiled.setText(m.getValue());
			}
		}
		return holder;
	}

	/**
	 * Builds a multi-line field from the same layout as the single-line fields. When editable, it
	 * is capped at data.getLines() lines by a text watcher and a key listener.
	 */
	private TextFieldHolder createMultiLineField(Context context,
			ComponentsModel data) {
		View v = LayoutInflater.from(context).inflate(
				R.layout.xform_holder_textfield, null);
		final TextFieldHolder holder = new TextFieldHolder(v);
		holder.textfiled.setEnabled(data.isEditable());
		holder.required.setVisibility(data.isRequired() ? View.VISIBLE
				: View.GONE);
		holder.label.setText(data.getLabel());
		holder.textfiled.setSingleLine(true);

		if (!ValidateInput.isEmptyText(data.getHint())) {
			holder.hint.setText(data.getHint());
			holder.hint.setVisibility(View.VISIBLE);

		}

		// This overrides the single-line setting made above, so the field wraps onto several
		// lines.
		holder.textfiled.setSingleLine(false);

		// Only editable fields get the line cap, raw input type and listeners. A disabled field
		// just shows its prefilled text.
		if (data.isEditable()) {
			holder.textfiled.setMaxLines(data.getLines());
			// setRawInputType changes only the content-type integer and leaves the text view's
			// other state alone, so the multi-line setting above is kept.
			holder.textfiled.setRawInputType(capitalizationRawInputType(
					data.getCapitalization(), data.isAutoCorrect()));
			// Restores the previous text when an edit exceeds the allowed line count
			holder.textfiled.addTextChangedListener(new TextWatcher() {

				public void onTextChanged(CharSequence s, int start,
						int before, int count) {

				}

				// Snapshot of the whole text, retaken before every edit, so it always holds the
				// last accepted content.
				private String previousText;

				public void beforeTextChanged(CharSequence s, int start,
						int count, int after) {
					previousText = s.toString();
				}

				public void afterTextChanged(Editable s) {
					// getLineCount counts laid-out lines, including wrapped ones. With getLines()
					// of 3, a paste that produces 4 lines is undone. The setText call fires the
					// watcher again, but the restored text is within the limit, so it does not
					// loop.
					if (holder.textfiled.getLineCount() > data.getLines()) {
						holder.textfiled.setText(previousText);
					}
				}
			});

			// Consumes Enter once the maximum line count is reached
			holder.textfiled.setOnKeyListener(new View.OnKeyListener() {

				public boolean onKey(View v, int keyCode, KeyEvent event) {

					// Only the Enter key-down is consumed, and only once the limit is reached.
					// With a limit of 3, Enter on a 3-line field is blocked, while other keys and
					// the key-up still pass through.
					return ((keyCode == KeyEvent.KEYCODE_ENTER && event
							.getAction() == KeyEvent.ACTION_DOWN) && ((EditText) v)
							.getLineCount() >= data.getLines());

				}
			});
		}

		if (data.getValueList() != null) {
			if (data.getValueList().size() != 0 && data.getValueList().get(0) != null) {
				ContentModel m = data.getValueList().get(0);
				holder.textfiled.setText(m.getValue());
			}
		}
		return holder;
	}

	/**
	 * Single-line field with the phone keypad. Capitalization and autocorrect settings are not
	 * consulted.
	 */
	private TextFieldHolder createPhoneField(Context context,
			ComponentsModel data) {
		View v = LayoutInflater.from(context).inflate(
				R.layout.xform_holder_textfield, null);
		TextFieldHolder holder = new TextFieldHolder(v);
		holder.textfiled.setEnabled(data.isEditable());
		holder.required.setVisibility(data.isRequired() ? View.VISIBLE
				: View.GONE);
		holder.label.setText(data.getLabel());
		holder.textfiled.setSingleLine(true);

		if (!ValidateInput.isEmptyText(data.getHint())) {
			holder.hint.setText(data.getHint());
			holder.hint.setVisibility(View.VISIBLE);

		}

		holder.textfiled.setInputType(InputType.TYPE_CLASS_PHONE);
		if (data.getValueList() != null) {
			if (data.getValueList().size() != 0 && data.getValueList().get(0) != null) {
				ContentModel m = data.getValueList().get(0);
				holder.textfiled.setText(m.getValue());
			}
		}
		return holder;
	}

	/**
	 * Email keyboard with suggestions always off, whatever the model's autocorrect setting is.
	 */
	private TextFieldHolder createEmailField(Context context,
			ComponentsModel data) {
		View v = LayoutInflater.from(context).inflate(
				R.layout.xform_holder_textfield, null);
		TextFieldHolder holder = new TextFieldHolder(v);
		holder.textfiled.setEnabled(data.isEditable());
		holder.required.setVisibility(data.isRequired() ? View.VISIBLE
				: View.GONE);
		holder.label.setText(data.getLabel());
		holder.textfiled.setSingleLine(true);

		if (!ValidateInput.isEmptyText(data.getHint())) {
			holder.hint.setText(data.getHint());
			holder.hint.setVisibility(View.VISIBLE);

		}

		holder.textfiled.setInputType(InputType.TYPE_CLASS_TEXT
				| InputType.TYPE_TEXT_VARIATION_EMAIL_ADDRESS
				| InputType.TYPE_TEXT_FLAG_NO_SUGGESTIONS);

		if (data.getValueList() != null) {
			if (data.getValueList().size() != 0 && data.getValueList().get(0) != null) {
				ContentModel m = data.getValueList().get(0);
				holder.textfiled.setText(m.getValue());
			}
		}

		return holder;
	}

	/**
	 * Numeric keyboard whose flags come from numberInputType, based on the decimal and negative
	 * settings.
	 */
	private TextFieldHolder createNumericField(Context context,
			ComponentsModel data) {
		View v = LayoutInflater.from(context).inflate(
				R.layout.xform_holder_textfield, null);
		TextFieldHolder holder = new TextFieldHolder(v);
		holder.textfiled.setEnabled(data.isEditable());
		holder.required.setVisibility(data.isRequired() ? View.VISIBLE
				: View.GONE);
		holder.label.setText(data.getLabel());
		holder.textfiled.setSingleLine(true);

		if (!ValidateInput.isEmptyText(data.getHint())) {
			holder.hint.setText(data.getHint());
			holder.hint.setVisibility(View.VISIBLE);
		}

		holder.textfiled.setInputType(numberInputType(data.isAllowDecimal(),
				data.isNegativeNumberAllowed()));

		if (data.getValueList() != null) {
			if (data.getValueList().size() != 0 && data.getValueList().get(0) != null) {
				ContentModel m = data.getValueList().get(0);
				holder.textfiled.setText(m.getValue());
			}
		}

		return holder;
	}

	/**
	 * URI keyboard. Capitalization and autocorrect settings are not consulted for web fields.
	 */
	private TextFieldHolder createWebField(Context context,
			ComponentsModel data) {
		View v = LayoutInflater.from(context).inflate(
				R.layout.xform_holder_textfield, null);
		TextFieldHolder holder = new TextFieldHolder(v);
		holder.textfiled.setEnabled(data.isEditable());
		holder.required.setVisibility(data.isRequired() ? View.VISIBLE
				: View.GONE);
		holder.label.setText(data.getLabel());
		holder.textfiled.setSingleLine(true);

		if (!ValidateInput.isEmptyText(data.getHint())) {
			holder.hint.setText(data.getHint());
			holder.hint.setVisibility(View.VISIBLE);
		}

		holder.textfiled.setInputType(InputType.TYPE_CLASS_TEXT
				| InputType.TYPE_TEXT_VARIATION_URI);

		if (data.getValueList() != null) {
			if (data.getValueList().size() != 0 && data.getValueList().get(0) != null) {
				ContentModel m = data.getValueList().get(0);
				holder.textfiled.setText(m.getValue());
			}
		}
		return holder;
	}

	/**
	 * The text is entered only through picker dialogs. Which dialogs open depends on
	 * data.getDateMode(), and the chosen value is written into the field.
	 */
	private TextFieldHolder createDateField(final Context context,
			final ComponentsModel data) {
		View v = LayoutInflater.from(context).inflate(
				R.layout.xform_holder_textfield, null);
		final TextFieldHolder holder = new TextFieldHolder(v);
		holder.textfiled.setEnabled(data.isEditable());
		// The field is not focusable, so touching it opens a picker instead of the keyboard. The
		// setFocusableInTouchMode call below covers touch mode as well.
		holder.textfiled.setFocusable(false);

		holder.required.setVisibility(data.isRequired() ? View.VISIBLE
				: View.GONE);
		holder.textfiled.setFocusableInTouchMode(false);
		holder.label.setText(data.getLabel());
		holder.textfiled.setSingleLine(true);

		if (!ValidateInput.isEmptyText(data.getHint())) {
			holder.hint.setText(data.getHint());
			holder.hint.setVisibility(View.VISIBLE);
		}

		// Android calls an OnTouchListener only on enabled views, so a non-editable date field
		// never opens a picker.
		holder.textfiled.setOnTouchListener(new View.OnTouchListener() {
			public boolean onTouch(View v, MotionEvent event) {

				// Pickers open on finger lift only. Returning true consumes that event, while the
				// down event returns false.
				if (event.getAction() == MotionEvent.ACTION_UP) {

					// A null date mode behaves like "dateOnly". A mode string matching none of the
					// three names opens nothing, but the touch is still consumed.
					if (ValidateInput.isNull(data
							.getDateMode())) {
						createDatePicker(context, holder, data, false).show();
					} else {
						if (data.getDateMode()
								.equalsIgnoreCase("dateOnly")) {
							createDatePicker(context, holder, data, false)
									.show();
						} else if (data.getDateMode()
								.equalsIgnoreCase("dateAndTime")) {
							createDatePicker(context, holder, data, true)
									.show();
						} else if (data.getDateMode()
								.equalsIgnoreCase("timeOnly")) {
							createTimePicker(context, holder, data, false)
									.show();
						}
					}

					return true;
				}
				return false;
			}
		});

		if (data.getValueList() != null) {
			if (data.getValueList().size() != 0 && data.getValueList().get(0) != null) {
				ContentModel m = data.getValueList().get(0);
				holder.textfiled.setText(m.getValue());
			}
		}

		return holder;
	}

	/**
	 * Picks a text capitalization flag for the model's setting. Null or any other type falls back
	 * to plain TYPE_CLASS_TEXT. For example, ALL with autocorrect on gives TYPE_CLASS_TEXT |
	 * TYPE_TEXT_FLAG_CAP_CHARACTERS.
	 */
	public static int capitalizationInputType(CapitalizationType type,
			boolean isAutoCorrect) {

		int capitalizationType;
		if (type != null) {
			switch (type) {
			case FIRST_LETTER_WORD:
				capitalizationType = InputType.TYPE_CLASS_TEXT
						| InputType.TYPE_TEXT_FLAG_CAP_WORDS;
				break;
			case FIRST_LETTER_SENTENCE:
				capitalizationType = InputType.TYPE_CLASS_TEXT
						| InputType.TYPE_TEXT_FLAG_CAP_SENTENCES;
				break;
			case ALL:
				capitalizationType = InputType.TYPE_CLASS_TEXT
						| InputType.TYPE_TEXT_FLAG_CAP_CHARACTERS;
				break;
			default:
				capitalizationType = InputType.TYPE_CLASS_TEXT;
				break;
			}
		} else {
			capitalizationType = InputType.TYPE_CLASS_TEXT;
		}

		// When autocorrect is off, the no-suggestions flag is OR-ed in, so the keyboard shows no
		// suggestion strip.
		if (isAutoCorrect == false)
			capitalizationType = capitalizationType
					| InputType.TYPE_TEXT_FLAG_NO_SUGGESTIONS;

		return capitalizationType;
	}

	/**
	 * Mirrors capitalizationInputType but returns a fixed literal for each case, with the same
	 * null and default fallback. Only the multi-line field uses it, through setRawInputType.
	 */
	public static int capitalizationRawInputType(CapitalizationType type,
			boolean isAutoCorrect) {
		int capitalizationType;
		if (type != null) {
			switch (type) {
			case FIRST_LETTER_WORD:
				capitalizationType = 0x40022000;
				break;
			case FIRST_LETTER_SENTENCE:
				capitalizationType = 0x40024000;
				break;
			case ALL:
				capitalizationType = 0x40021000;
				break;
			default:
				capitalizationType = 0x40020000;
				break;
			}
		} else {
			capitalizationType = 0x40020000;
		}

		// The no-suggestions flag is added exactly as in capitalizationInputType.
		if (isAutoCorrect == false)
			capitalizationType = capitalizationType
					| InputType.TYPE_TEXT_FLAG_NO_SUGGESTIONS;

		return capitalizationType;
	}

	/**
	 * Starts from the plain number class and adds flags. Decimal and negative both true gives
	 * TYPE_CLASS_NUMBER | TYPE_NUMBER_FLAG_DECIMAL | TYPE_NUMBER_FLAG_SIGNED. Both false leaves
	 * only TYPE_CLASS_NUMBER.
	 */
	public static int numberInputType(boolean isAllowDecimal,
			boolean isNegativeNumberAllowed) {
		int inputType = InputType.TYPE_CLASS_NUMBER;
		if (isAllowDecimal) {
			inputType = InputType.TYPE_CLASS_NUMBER
					| InputType.TYPE_NUMBER_FLAG_DECIMAL;
		}

		if (isNegativeNumberAllowed) {
			inputType = inputType | InputType.TYPE_NUMBER_FLAG_SIGNED;
		}
		return inputType;
	}

	final DatePickerDialog createDatePicker(final Context context,
			final TextFieldHolder holder, final ComponentsModel data,
			final boolean isDateTimeMode) {

		// The dialog opens on today's date. DatePicker and Calendar both count months from zero,
		// so monthOfYear is passed to calendar.set unchanged.
		DatePickerDialog d = new DatePickerDialog(context,
				new DatePickerDialog.OnDateSetListener() {

					public void onDateSet(DatePicker view, int year,
							int monthOfYear, int dayOfMonth) {
						Calendar calendar = Calendar.getInstance();
						// Only year, month and day are replaced, so the calendar keeps the current
						// time of day. The field is then set to the formatted date, replacing any
						// earlier text.
						calendar.set(year, monthOfYear, dayOfMonth);
						holder.textfiled.setText(ValidateInput.formatDate(calendar
								.getTimeInMillis()));
						// In date-and-time mode, choosing a date opens a time picker straight
						// away, and that picker appends its time to this date.
						if (isDateTimeMode)
							createTimePicker(context, holder, data, true).show();

					}
				}, Calendar.getInstance().get(Calendar.YEAR),
				Calendar.getInstance().get(Calendar.MONTH), Calendar
						.getInstance().get(Calendar.DAY_OF_MONTH));

		// Minimum and maximum limits are applied only when the model provides them. They are
		// parsed to milliseconds by ValidateInput.parseDate.
		if (!ValidateInput.isEmpty(data.getMinimumDate())) {
			d.getDatePicker().setMinDate(
					ValidateInput.parseDate(data.getMinimumDate()));
		}

		if (!ValidateInput.isEmpty(data.getMaximumDate())) {
			d.getDatePicker().setMaxDate(
					ValidateInput.parseDate(data.getMaximumDate()));
		}

		return d;

	}

	/**
	 * Builds a 24-hour time picker that opens at the current time. In date-and-time mode it either
	 * appends the time or, if no date is in the field yet, sends the user back to the date picker.
	 */
	final TimePickerDialog createTimePicker(final Context context,
			final TextFieldHolder holder, final ComponentsModel data,
			final boolean isDateTimeMode) {
		timePicker = new TimePickerDialog(context,
				new TimePickerDialog.OnTimeSetListener() {
					public void onTimeSet(TimePicker view, int hourOfDay,
							int minute) {
						Calendar calendar = Calendar.getInstance();
						calendar.set(Calendar.HOUR_OF_DAY, hourOfDay);
						calendar.set(Calendar.MINUTE, minute);

						if (isDateTimeMode) {
							// An empty field means no date was chosen yet. The time dialog is
							// dismissed if still showing, and a new date picker starts the
							// sequence again.
							if (ValidateInput.isFieldEmpty(holder.textfiled)) {
								if (timePicker.isShowing())
									timePicker.dismiss();
								createDatePicker(context, holder, data, true).show();
							} else {
								// The time is appended after a comma to the date already in the
								// field. For example, a field holding a formatted date becomes
								// that date plus ", " and the formatted time.
								holder.textfiled.setText(holder.textfiled
										.getText()
										+ ", "
										+ ValidateInput.formatTime(calendar
												.getTimeInMillis()));
							}
						} else {
							holder.textfiled.setText(ValidateInput
									.formatTime(calendar.getTimeInMillis()));
						}

					}
				}, Calendar.getInstance().get(Calendar.HOUR_OF_DAY), Calendar
						.getInstance().get(Calendar.MINUTE), true);
		// In date-and-time mode the dialog cannot be dismissed with back or an outside tap, so the
		// date step is always followed by a time choice.
		if (isDateTimeMode)
			timePicker.setCancelable(false);
		return timePicker;
	}

}
