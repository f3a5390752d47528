/*
 * Binds the activity_login layout, whose root is a ScrollView, to typed references for eight of
 * its views. These are two Buttons, two EditTexts, a TextView, an ImageView, a ProgressBar and a
 * SignInButton from Google Play services. inflate passes the layout through bind, which resolves
 * each view by id in declaration order and throws a NullPointerException naming the first id not
 * found. Only a complete set of views yields an instance.
 */
package com.obratia.xtudr.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.gms.common.SignInButton;
import com.obratia.xtudr.R;

public final class ActivityLoginBinding implements ViewBinding {
	/**
	 * Kept as a ScrollView since bind casts the root to that type; getRoot returns it with that
	 * type.
	 */
	@NonNull
	private final ScrollView rootView;

	@NonNull
	public final Button buttonLogin;

	@NonNull
	public final Button buttonReg;

	@NonNull
	public final EditText editTextTextEmail;

	@NonNull
	public final EditText editTextTextPassword;

	@NonNull
	public final TextView forgotText;

	@NonNull
	public final ImageView myLogoImage;

	@NonNull
	public final ProgressBar progressBarLogin;

	/**
	 * The only field whose type comes from Google Play services rather than the platform or
	 * AndroidX.
	 */
	@NonNull
	public final SignInButton signinbutton;

	private ActivityLoginBinding(@NonNull ScrollView rootView, @NonNull Button buttonLogin,
			@NonNull Button buttonReg, @NonNull EditText editTextTextEmail,
			@NonNull EditText editTextTextPassword, @NonNull TextView forgotText,
			@NonNull ImageView myLogoImage, @NonNull ProgressBar progressBarLogin,
			@NonNull SignInButton signinbutton) {
		this.rootView = rootView;
		this.buttonLogin = buttonLogin;
		this.buttonReg = buttonReg;
		this.editTextTextEmail = editTextTextEmail;
		this.editTextTextPassword = editTextTextPassword;
		this.forgotText = forgotText;
		this.myLogoImage = myLogoImage;
		this.progressBarLogin = progressBarLogin;
		this.signinbutton = signinbutton;
	}

	@Override
	@NonNull
	public ScrollView getRoot() {
		return rootView;
	}

	@NonNull
	public static ActivityLoginBinding inflate(@NonNull LayoutInflater inflater) {
		return inflate(inflater, null, false);
	}

	@NonNull
	public static ActivityLoginBinding inflate(@NonNull LayoutInflater inflater,
			@Nullable ViewGroup parent, boolean attachToParent) {
		// Inflated with attachToRoot false so the returned view is the layout's own root; parent,
		// when given, supplies layout parameters only.
		View root = inflater.inflate(R.layout.activity_login, parent, false);
		if (attachToParent) {
			parent.addView(root);
		}
		return bind(root);
	}

	@NonNull
	public static ActivityLoginBinding bind(@NonNull View rootView) {
		// The body of this method is generated in a way you would not otherwise write.
		int id;
		// id is set before each lookup and read after the block when a lookup breaks out. For
		// example, if buttonLogin and buttonReg resolve but editTextTextEmail does not, the
		// exception names editTextTextEmail and the later five ids are never looked up.
		missingId: {
			id = R.id.buttonLogin;
			Button buttonLogin = ViewBindings.findChildViewById(rootView, id);
			if (buttonLogin == null) {
				break missingId;
			}

			id = R.id.buttonReg;
			Button buttonReg = ViewBindings.findChildViewById(rootView, id);
			if (buttonReg == null) {
				break missingId;
			}

			id = R.id.editTextTextEmail;
			EditText editTextTextEmail = ViewBindings.findChildViewById(rootView, id);
			if (editTextTextEmail == null) {
				break missingId;
			}

			id = R.id.editTextTextPassword;
			EditText editTextTextPassword = ViewBindings.findChildViewById(rootView, id);
			if (editTextTextPassword == null) {
				break missingId;
			}

			id = R.id.forgotText;
			TextView forgotText = ViewBindings.findChildViewById(rootView, id);
			if (forgotText == null) {
				break missingId;
			}

			id = R.id.myLogoImage;
			ImageView myLogoImage = ViewBindings.findChildViewById(rootView, id);
			if (myLogoImage == null) {
				break missingId;
			}

			id = R.id.progressBarLogin;
			ProgressBar progressBarLogin = ViewBindings.findChildViewById(rootView, id);
			if (progressBarLogin == null) {
				break missingId;
			}

			id = R.id.signinbutton;
			SignInButton signinbutton = ViewBindings.findChildViewById(rootView, id);
			if (signinbutton == null) {
				break missingId;
			}

			// This cast fails with ClassCastException if rootView is not a ScrollView.
			return new ActivityLoginBinding((ScrollView) rootView, buttonLogin, buttonReg,
					editTextTextEmail, editTextTextPassword, forgotText, myLogoImage,
					progressBarLogin, signinbutton);
		}
		String missingId = rootView.getResources().getResourceName(id);
		throw new NullPointerException("Missing required view with ID: ".concat(missingId));
	}
}
