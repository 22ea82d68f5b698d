/*
 * Opens the library's settings and secret-settings activities, builds a settings fragment carrying
 * its config, and wires click listeners on host views to actions on the PremiumHelper singleton.
 * Most actions cast the view's context to Activity or AppCompatActivity and do nothing when the
 * cast fails. The remove-ads and CMP views also get a lifecycle observer that sets their
 * visibility from the purchase state on every resume.
 */
package com.telriro.premiumhelper.ui.settings

import android.app.Activity
import android.content.Context
import android.view.View
import androidx.appcompat.app.AppCompatActivity
import androidx.lifecycle.DefaultLifecycleObserver
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.lifecycleScope
import com.telriro.premiumhelper.PremiumHelper
import com.telriro.premiumhelper.ui.settings.secret.PhSecretSettingsActivity
import com.telriro.premiumhelper.util.ContactSupport
import com.telriro.premiumhelper.util.PremiumHelperUtils
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

@Suppress("unused")
public class SettingsApi {

    /**
     * Opens settings activity configured by [config]
     */
    public fun openSettingActivity(context: Context, config: Settings.Config) {
        PHSettingsActivity.start(context, config, PHSettingsActivity::class.java)
    }

    /**
     * Opens custom Setting activity
     */
    public inline fun <reified T : PHSettingsActivity> openCustomSettingActivity(context: Context, config: Settings.Config) {
        // Reified T lets the class literal of the caller's subclass be passed without an explicit
        // Class argument, which is why the function must be inline.
        PHSettingsActivity.start(context, config, T::class.java)
    }

    public fun openSecretSettingActivity(activity: AppCompatActivity) {
        // The coroutine runs on the IO dispatcher, and the launch is bound to the activity's
        // lifecycle, so it is cancelled once the activity is destroyed.
        activity.lifecycleScope.launch(Dispatchers.IO) {
            // Opens the secret settings only when access is granted
            if (SecretSettingsAccess.check(activity)) {
                PhSecretSettingsActivity.start(activity)
            }
        }
    }
    public fun buildSettingsFragment(config: Settings.Config): SettingsFragment {
        return SettingsFragment().apply {
            // The config travels as fragment arguments rather than a constructor parameter, so a
            // fragment recreated by the system gets the same settings back.
            arguments = config.asBundle()
        }
    }

    public fun bindTermsView(view: View) {
        view.setOnClickListener {
            openTermsScreen(view.context)
        }
    }

    public fun bindPrivacyView(view: View) {
        view.setOnClickListener {
            openPrivacyScreen(view.context)
        }
    }

    public fun bindAppVersionView(view: View) {
        view.setOnClickListener {
            // Routes through the singleton's settingsApi instead of this instance; if the context
            // is not an AppCompatActivity, the listener returns and the click does nothing.
            PremiumHelper.getInstance().settingsApi.openSecretSettingActivity(
                view.context as? AppCompatActivity ?: return@setOnClickListener
            )
        }
    }

    public fun bindCustomerSupportView(view: View, email: String, subject: String? = null) {
        view.setOnClickListener {
            openCustomerSupportScreen(view.context, email, subject)
        }
    }

    public fun bindRateView(view: View, source: String = "preferences") {
        view.setOnClickListener {
            openRateAppDialog(view.context, source)
        }
    }

    public fun bindShareAppView(view: View) {
        view.setOnClickListener {
            openShareAppDialog(view.context)
        }
    }

    public fun bindCMPView(view: View) {
        val context = view.context

        // Visibility only changes on the next onResume; if the context is not a LifecycleOwner, no
        // observer is added and the view keeps its current visibility.
        view.hideIfNonPremium()

        view.setOnClickListener {
            // Uses the context captured at bind time rather than reading view.context at click
            // time.
            openCMPDialog(context)
        }
    }

    public fun bindRemoveAdsView(view: View, source: String = "preferences") {
        view.hideIfNonPremium()

        view.setOnClickListener {
            // Needs no context: the source label is passed straight to showPremiumOffering.
            openRemoveAdsScreen(source)
        }
    }

    // Shows the view on each resume while there is no active purchase, hides it otherwise
    private fun View.hideIfNonPremium() {
        (context as? LifecycleOwner)?.lifecycle?.addObserver(object : DefaultLifecycleObserver {
            override fun onResume(owner: LifecycleOwner) {
                visibility = if (PremiumHelper.getInstance().hasActivePurchase())
                    View.GONE
                else
                    View.VISIBLE
            }
        })
    }

    public fun openRemoveAdsScreen(source: String) {
        PremiumHelper.getInstance().apply {
            showPremiumOffering(source)
        }
    }

    public fun openTermsScreen(context: Context) {
        (context as? Activity)?.let {
            // A non-Activity context, such as the application context, makes this a no-op.
            PremiumHelper.getInstance().showTermsAndConditions(it)
        }
    }

    public fun openPrivacyScreen(context: Context) {
        (context as? Activity)?.let {
            PremiumHelper.getInstance().showPrivacyPolicy(it)
        }
    }

    public fun openCustomerSupportScreen(context: Context, emailAddress: String, customSubject: String?) {
        (context as? Activity)?.let {
            // A null customSubject is passed on unchanged to ContactSupport.
            ContactSupport.sendEmail(it, emailAddress, customSubject)
        }
    }

    public fun  openRateAppDialog(context: Context, source: String) {
        (context as? AppCompatActivity)?.apply {
            PremiumHelper.getInstance().apply {
                // The dialog needs supportFragmentManager, so only an AppCompatActivity context
                // works.
                showRateDialog(supportFragmentManager, source = source)
            }
        }
    }

    public fun openShareAppDialog(context: Context) {
        // Unlike the other actions, this accepts any Context without casting.
        PremiumHelperUtils.shareMyApp(context)
    }

    public fun openCMPDialog(context: Context) {
        (context as? AppCompatActivity)?.lifecycleScope?.launch {
            // This cast repeats the safe cast that guards the launch, so it succeeds whenever the
            // coroutine runs.
            PremiumHelper.getInstance().showConsentDialog(context as AppCompatActivity)
        }
    }
}
