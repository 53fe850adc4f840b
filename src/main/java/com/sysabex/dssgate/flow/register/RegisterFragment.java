/*
 * Registration form that takes a phone number, an email that the config makes required or
 * optional, and a password typed twice. It checks these locally and passes a request DTO to the
 * presenter that was attached through setPresenter. The presenter answers through the RegisterView
 * methods: showMcLogin starts the login activity at the returned URL, while showError and
 * showLoginResult show alerts. The region is chosen in DGRegionSelectActivity under request code
 * 777 and read back in onActivityResult, and onDestroy cancels any pending request.
 */
package com.sysabex.dssgate.flow.register;

import android.app.Activity;
import android.content.Intent;
import android.text.TextUtils;
import android.text.method.PasswordTransformationMethod;
import android.view.View;

import androidx.lifecycle.viewmodel.CreationExtras;

import com.google.android.material.textfield.TextInputLayout;
import com.sysabex.dssgate.AppContext;
import com.sysabex.dssgate.BaseFragment;
import com.sysabex.dssgate.R;
import com.sysabex.dssgate.client.dto.request.RegisterUserInfoRequestDto;
import com.sysabex.dssgate.client.dto.response.McLoginResultResponseDto;
import com.sysabex.dssgate.client.dto.response.RegisterUserInfoResponseDto;
import com.sysabex.dssgate.client.model.RegionCode;
import com.sysabex.dssgate.flow.mcLogin.DGMCLoginActivity;
import com.sysabex.dssgate.flow.regionSelect.DGRegionSelectActivity;
import com.sysabex.dssgate.util.AccountUtils;
import com.sysabex.dssgate.util.EmailValidator;
import com.sysabex.dssgate.util.ThemeApplier;
import com.sysabex.dssgate.view.DGButton;
import com.sysabex.dssgate.view.DGEditText;
import com.sysabex.dssgate.view.DGTextView;

public class RegisterFragment extends BaseFragment implements RegisterContract.RegisterView
{

    /**
     * Email of the device account found by AccountUtils; submit marks the request as a Google
     * account when the typed email equals it exactly.
     */
    public String      accountEmail;

    /**
     * Region sent with the request; it starts as the app default and is replaced by whatever
     * region the picker returns.
     */
    public RegionCode selectedRegion;


    private DGTextView      titleView;
    private DGTextView      regionView;
	private TextInputLayout gsmLayout;
	private DGEditText      gsmEditText;
	private TextInputLayout emailLayout;
    private DGEditText      emailEditText;
    private TextInputLayout passwordLayout;
    private DGEditText      passwordEditText;
    private TextInputLayout password2Layout;
    private DGEditText      password2EditText;
    private DGTextView      requiredText;
    private DGTextView      requiredStarText;
    private DGButton        confirmButton;

    /**
     * Set by RegisterPresenter's constructor; submit calls it without a null check.
     */
    private RegisterContract.RegisterPresenterContract presenter;

    public static RegisterFragment newInstance()
    {
        return new RegisterFragment();
    }

    /**
     * Returns true when the input is invalid. The checks run in a fixed order (empty fields,
     * password mismatch, length under 6, email format), and only the first failure shows its
     * localized alert. For example, "abcdef" against "abcdeg" is reported as a mismatch, while
     * "abc" typed twice fails on length.
     */
    private boolean validateInput()
    {
        String alertKey = "";
        // Email counts as required only when the config does not mark it optional; the phone
        // number and both password fields are always required.
        if (TextUtils.isEmpty(gsmEditText.getText()) ||
                (!AppContext.getInstance().getConfig().isRegisterEmailOptional() && TextUtils.isEmpty(emailEditText.getText()))||
                (TextUtils.isEmpty(passwordEditText.getText())) ||
                (TextUtils.isEmpty(password2EditText.getText())))
        {
            alertKey = "fields.are.empty";
            this.showAlert(getLocalizedString(alertKey));
            return true;
        }

        // An exact string comparison, so differences in case or whitespace count as a mismatch.
        if (!passwordEditText.getText().toString().equals(password2EditText.getText().toString()))
        {
            alertKey = "password.fields.are.not.same";
            this.showAlert(getLocalizedString(alertKey));
            return true;
        }

        if (passwordEditText.getText().length() < 6)
        {
            alertKey = "password.format.error";
            this.showAlert(getLocalizedString(alertKey));
            return true;
        }

        // An empty email skips the format check, which is what allows an optional email to be left
        // blank.
        if (!TextUtils.isEmpty(emailEditText.getText()) && !EmailValidator.isValid(emailEditText.getText()))
        {
            alertKey = "email.is.not.valid";
            this.showAlert(getLocalizedString(alertKey));
            return true;
        }

        return false;
    }


    @Override
    public int getLayoutId()
    {
        return R.layout.dg_fragment_register;
    }

    @Override
    public void initViews(View view)
    {
        titleView=view.findViewById(R.id.textViewRegisterTitle);
        regionView=view.findViewById(R.id.textViewGsmRegion);
        gsmLayout = view.findViewById(R.id.textInputLayoutGsmWrapper);
        gsmEditText = view.findViewById(R.id.editTextGsm);
        emailLayout = view.findViewById(R.id.textInputLayoutEmailWrapper);
        emailEditText = view.findViewById(R.id.editTextEmail);
        passwordLayout = view.findViewById(R.id.textInputLayoutPasswordWrapper);
        passwordEditText = view.findViewById(R.id.editTextPassword);
        password2Layout = view.findViewById(R.id.textInputLayoutPassword2Wrapper);
        password2EditText = view.findViewById(R.id.editTextPassword2);
        requiredText=view.findViewById(R.id.textViewRegisterRequired);
        requiredStarText=view.findViewById(R.id.textViewRegisterRequiredStar);
        confirmButton=view.findViewById(R.id.buttonRegisterConfirm);

        passwordEditText.setTransformationMethod(new PasswordTransformationMethod());
        password2EditText.setTransformationMethod(new PasswordTransformationMethod());

        // The remaining setup reads config fields, so the screen closes before any hint or
        // listener is set when there is no config.
        if (AppContext.getInstance().getConfig() == null)
        {
            closeScreen();
            return;
        }

        // Even when the region row is hidden, selectedRegion is still set to the default below.
        if (AppContext.getInstance().getConfig().isShowRegion())
        {
            regionView.setVisibility(View.VISIBLE);
        }
        else
        {
            regionView.setVisibility(View.GONE);
        }

        selectedRegion = AppContext.getInstance().getDefaultRegionCode();
        regionView.setText(selectedRegion.getRegionCode());

        regionView.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                // The current region id goes along so the picker can highlight it; the reply is
                // matched by request code 777 in onActivityResult.
                startActivityForResult(DGRegionSelectActivity.createIntent(getContext(), selectedRegion.getId()), 777);
            }
        });

        // The lookup result is stored in accountEmail as a side effect of this condition, and the
        // field is prefilled only when that result is non-empty.
        if (!TextUtils.isEmpty(accountEmail = AccountUtils.getAccountEmail(getContext())))
        {
            emailEditText.setText(accountEmail);
        }

        titleView.setText(getLocalizedString("register.title"));
        // The asterisk marks required fields and matches the "* " prefix on the mandatory-fields
        // note.
        gsmLayout.setHint(getLocalizedString("register.gsm.hint") + "*");
        passwordLayout.setHint(getLocalizedString("register.password.hint") + "*");
        password2Layout.setHint(getLocalizedString("register.password2.hint") + "*");
        requiredText.setText(String.format("* %s", getLocalizedString("register.mandatory.text")));
        confirmButton.setText(getLocalizedString("register.button"));
        confirmButton.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                submit();
            }
        });

        // The email hint gets an asterisk only when the email is required, following the same
        // config flag that validateInput checks.
        String hintEmail = AppContext.getInstance().getConfig().isRegisterEmailOptional() ? getLocalizedString("register.email.hint") : getLocalizedString("register.email.hint") + "*";
        emailLayout.setHint(hintEmail);
    }

    @Override
    public void showLoginResult(final McLoginResultResponseDto mcLoginResultResponseDto)
    {
        // The server's result message is shown first, and the inherited handling of the login
        // result runs only when the user taps the alert's action.
        String alertMessage = mcLoginResultResponseDto.getResultStatus().getResultMessage();
        View.OnClickListener listener = new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                RegisterFragment.super.showLoginResult(mcLoginResultResponseDto);
            }
        };
        this.showAlertWithAction(alertMessage, listener);
    }

    @Override
    public void showMcLogin(RegisterUserInfoResponseDto result)
    {
        // Opens the login screen at the URL from the registration response, under request code
        // 555.
        startActivityForResult(DGMCLoginActivity.createIntent(getContext(), result.getMcUrl()), 555);
    }

    @Override
    public void setPresenter(RegisterContract.RegisterPresenterContract presenter)
    {
        this.presenter=presenter;
    }

    @Override
    public void collectViews(ThemeApplier themeApplier)
    {
		themeApplier.applyTitleStyle(titleView);
		themeApplier.applyInputLayoutStyle(gsmLayout);
		themeApplier.applyInputLayoutStyle(emailLayout);
		themeApplier.applyInputLayoutStyle(passwordLayout);
		themeApplier.applyInputLayoutStyle(password2Layout);
		themeApplier.applyPositiveButtonStyle(confirmButton);
		themeApplier.applyDescriptionStyle(requiredText);
		themeApplier.applyDescriptionStyle(requiredStarText);
    }

    @Override
    public void showError(String errorMsg)
    {
        this.showAlert(errorMsg);
    }

    @Override
    public String getTitle()
    {
        return "Kay\u0131t ekran\u0131";
    }

    @Override
    public CreationExtras getDefaultViewModelCreationExtras() {
        return CreationExtras.Empty.INSTANCE;
    }

    public void submit()
    {
        if (validateInput())
        {
            return;
        }

        RegisterUserInfoRequestDto requestDto = new RegisterUserInfoRequestDto();

        // The chosen region's id is sent only when the region row is shown; otherwise the request
        // carries 0.
        requestDto.setRegionCodeId(AppContext.getInstance().getConfig().isShowRegion() ? selectedRegion.getId() : 0);
        requestDto.setMsisdn(gsmEditText.getText().toString());
        requestDto.setEmail(emailEditText.getText().toString());
        requestDto.setPassword(passwordEditText.getText().toString());
        // The Google-account flag is set only when the typed email equals the stored account email
        // character for character.
        if (emailEditText.getText().toString().equals(accountEmail))
        {
            requestDto.setGoogleAccount(true);
        }
        // The presenter shows the loading indicator and sends the request.
        presenter.register(requestDto);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data)
    {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == Activity.RESULT_OK && requestCode == 777)
        {
            // The region label is updated only when the returned region is non-null.
            selectedRegion = (RegionCode) data.getExtras().get("bundle.key.item");
            if (selectedRegion != null)
            {
                regionView.setText(selectedRegion.getRegionCode());
            }
        }

    }

    @Override
    public void onDestroy()
    {
        // Cancels any registration call still in flight when the fragment is destroyed; the
        // presenter may be null if none was ever attached.
        if (presenter != null)
        {
            presenter.cancel();
        }
        super.onDestroy();
    }
}
