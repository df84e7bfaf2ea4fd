/*
 * Keeps the current user, language code and tenant ID for one AppInstance, and forwards sign-in,
 * account, email-action and phone-verification calls to the request object in OooO0o0, tagged with
 * the app and often the tenant ID. Many of these calls pass a SignInResultCallback or
 * UserOperationCallback built around this instance. OoooO0 installs a user and token response as
 * current: it merges into or sets OooO0o, saves when asked, posts id-token and auth-state
 * notifications through OooOOo0, and schedules a refresh on the lazily created TokenRefresher. The
 * constructor restores a persisted user through that same method. Oooo0oO and OooOooo undo this by
 * clearing storage and notifying with null.
 */
package com.google.firebase.auth;

import android.app.Activity;
import android.text.TextUtils;
import android.util.Log;

import androidx.annotation.Keep;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.google.android.gms.common.annotation.KeepForSdk;
import com.google.android.gms.common.api.Status;
import com.google.android.gms.common.internal.Preconditions;
import com.google.android.gms.common.util.VisibleForTesting;
import com.google.android.gms.internal.firebase_auth_api.zztq;
import com.google.android.gms.internal.firebase_auth_api.zztu;
import com.google.android.gms.internal.firebase_auth_api.zztz;
import com.google.android.gms.internal.firebase_auth_api.zzuj;
import com.google.android.gms.internal.firebase_auth_api.zzvh;
import com.google.android.gms.internal.firebase_auth_api.zzvr;
import com.google.android.gms.internal.firebase_auth_api.zzwq;
import com.google.android.gms.internal.firebase_auth_api.zzxd;
import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.TaskCompletionSource;
import com.google.android.gms.tasks.Tasks;
import com.google.firebase.auth.internal.zzag;
import com.google.firebase.auth.internal.zzr;
import com.google.firebase.auth.internal.zzx;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.Executor;
import java.util.concurrent.TimeUnit;

import appcore.AppInstance;

import authapi.ActionCodeCheckResult;
import authapi.ActionLink;
import authapi.AuthSettings;
import authapi.CurrentUserUpdateCallback;
import authapi.EmailCredentials;
import authapi.EmailUpdateContinuation;
import authapi.FactorAssertion;
import authapi.FederatedProvider;
import authapi.PhoneFactorAssertion;
import authapi.ReloadCallback;
import authapi.SignInMethodsResult;
import authapi.SignInResultCallback;
import authapi.TokenRefreshCallback;
import authapi.UserOperationCallback;

import authinternal.InternalAuthSettings;
import authinternal.InternalTokenSource;
import authinternal.ListenerExecutor;
import authinternal.ProviderFlowManager;
import authinternal.TokenChangeListener;
import authinternal.TokenRefresher;
import authinternal.TokenResultFactory;
import authinternal.UserResultCallback;
import authinternal.UserStore;
import authinternal.VerificationStarter;

import dependencies.DependencyProvider;

import tokens.TokenResult;

/**
 * Firebase Authentication SDK.
 */
public abstract class FirebaseAuth implements InternalTokenSource {

    /**
     * Request object built from the app in the constructor; the sign-in, link, reauthenticate,
     * update, email-action and token methods below hand their work to it.
     */
    public zztq OooO0o0;

    /**
     * Returned unchanged by o0ooOOo; nothing else in this class reads it.
     */
    public final DependencyProvider OooOOOO;
    /**
     * The current user, or null after sign-out. The constructor loads it from storage, OoooO0 sets
     * or merges into it, and Oooo0oO clears it.
     */
    @Nullable
    public FirebaseUser OooO0o;
    /**
     * Language code written by OooOo and Oooo00o under the lock OooO0oo. It is copied into
     * ActionCodeSettings with o00O00 and passed into zzxd phone requests.
     */
    public String OooO;
    /**
     * Tenant ID written by OooOoO0 under the lock OooOO0. It is sent with most request calls and
     * compared against the tenant in email links (OoooOOO) and against a user's tenant (Oooo00O).
     */
    public String OooOO0O;
    /**
     * Runs the activity-based provider flows. Oooo000, Oooooo and Oooooo0 register with it before
     * starting, and OooOOOO reads its pending result.
     */
    public final ProviderFlowManager OooOOO0;
    /**
     * Starts the verification step for phone flows in OoooO0O; the result is handled by an
     * OooOOO0_2 or OooOO0O_2 completion listener.
     */
    public final VerificationStarter OooOOO;

    /** Lock guarding access to {@link #OooO}. */
    public final Object OooO0oo;
    /** Lock guarding access to {@link #OooOO0O}. */
    public final Object OooOO0;
    /**
     * Persists the user and its token response. Writes happen only in OoooO0 when setCurrentUser
     * is true, and removals happen in Oooo0oO.
     */
    public final UserStore OooOO0o;
    /**
     * Holds test mode and the test phone number that o000oOoO checks before wrapping phone
     * callbacks.
     */
    public InternalAuthSettings OooO0oO;
    /**
     * App whose context, options and API key are used by the requests; it is checked non-null in
     * the constructor.
     */
    public AppInstance OooO00o;
    /**
     * Listeners of type OooO0O0_2, added by OooO0o0 and removed by OooOOoo. Copy-on-write lists
     * let them be iterated while another thread adds or removes entries, without
     * ConcurrentModificationException.
     */
    public final List OooO0O0;
    /**
     * TokenChangeListener entries. Their count is pushed to the TokenRefresher on every add or
     * remove.
     */
    public final List OooO0OO;
    /**
     * Listeners of type OooO00o_2, added by OooO0Oo and removed by OooOOo.
     */
    public List OooO0Oo;

    /**
     * Created on first use by o0ooOO0. It stays null until then, so OooOooo only cancels one that
     * already exists.
     */
    public TokenRefresher OooOOOo;
    /**
     * Executor that runs every listener notification task posted by this class.
     */
    public ListenerExecutor OooOOo0;

    /**
     * Looks up the instance registered for FirebaseAuth.class on the AppInstance returned by
     * AppInstance.getInstance().
     */
    @Keep
    @NonNull
    public static FirebaseAuth getInstance() {
        AppInstance app = AppInstance.getInstance();
        return app.get(FirebaseAuth.class);
    }

    /**
     * Same lookup as the no-argument form, but on the given app, so each app gets its own
     * instance.
     */
    @Keep
    @NonNull
    public static FirebaseAuth getInstance(@NonNull AppInstance app) {
        return app.get(FirebaseAuth.class);
    }

    /**
     * Builds the collaborators, then restores any persisted user. The listener lists and OooOOo0
     * are assigned before OoooO0 runs, because that method posts notifications through them. It is
     * called with setCurrentUser and forceNotification false, so nothing is written back to
     * storage. Since OooO0o already holds the same user, auth-state listeners are not notified.
     * Id-token listeners are notified only if the stored response's zze differs from the user's
     * own.
     */
    public FirebaseAuth(@NonNull AppInstance app, @NonNull DependencyProvider dependencies) {
        zztq authApiRequestManager = new zztq(app);
        UserStore userStorage = new UserStore(app.getApplicationContext(), app.getPersistenceKey());
        ProviderFlowManager providerSignInHelper = ProviderFlowManager.getInstance();
        VerificationStarter verificationSender = VerificationStarter.getInstance();
        this.OooO0O0 = new CopyOnWriteArrayList();
        this.OooO0OO = new CopyOnWriteArrayList();
        this.OooO0Oo = new CopyOnWriteArrayList();
        this.OooO0oo = new Object();
        this.OooOO0 = new Object();
        this.OooOOo0 = ListenerExecutor.getInstance();
        this.OooO00o = Preconditions.checkNotNull(app);
        this.OooO0o0 = Preconditions.checkNotNull(authApiRequestManager);
        this.OooOO0o = Preconditions.checkNotNull(userStorage);
        this.OooO0oO = new InternalAuthSettings();
        this.OooOOO0 = Preconditions.checkNotNull(providerSignInHelper);
        this.OooOOO = Preconditions.checkNotNull(verificationSender);
        this.OooOOOO = dependencies;
        // A missing persisted user leaves OooO0o null, and the restore step below is skipped.
        FirebaseUser user = userStorage.loadUser();
        this.OooO0o = user;

        // Restore the stored token response of a persisted user.
        if (user != null) {
            zzwq storedTokenResponse = userStorage.loadTokenResponse(user);
            if (storedTokenResponse != null) {
                OoooO0(this, this.OooO0o, storedTokenResponse, false, false);
            }
        }

        // Attached last, once every field of this instance is set.
        providerSignInHelper.attach(this);
    }

    /**
     * The synchronized wrapper makes lazy creation happen under this instance's monitor when
     * reached through here, as addTokenListener and removeTokenListener do.
     */
    @VisibleForTesting
    public final synchronized TokenRefresher o00oO0O() {
        return o0ooOO0(this);
    }

    /** Creates the token refresher on first use. */
    public static TokenRefresher o0ooOO0(FirebaseAuth firebaseAuth) {
        if (firebaseAuth.OooOOOo == null) {
            AppInstance firebaseApp = Preconditions.checkNotNull(firebaseAuth.OooO00o);

            firebaseAuth.OooOOOo = new TokenRefresher(firebaseApp);
        }
        return firebaseAuth.OooOOOo;
    }

    /**
     * Snapshots the user's zze value, or null on sign-out, into a TokenResult now. The OooO_2 task
     * that runs later on OooOOo0 therefore sees the value from the moment of the call.
     */
    public static void OoooO00(@NonNull FirebaseAuth auth, @Nullable FirebaseUser currentUser) {
        if (currentUser != null) {
            Log.d("FirebaseAuth", "Notifying id token listeners about user ( " + currentUser.getUid() + " ).");
        } else {
            Log.d("FirebaseAuth", "Notifying id token listeners about a sign-out event.");
        }

        String token = currentUser != null ? currentUser.zze() : null;
        TokenResult tokenResult = new TokenResult(token);

        auth.OooOOo0.execute(new OooO_2(auth, tokenResult));
    }

    /**
     * Posts an OooOO0_2 task to the listener executor. The user is only logged here and is not
     * passed to the task.
     */
    public static void Oooo(@NonNull FirebaseAuth auth, @Nullable FirebaseUser currentUser) {
        if (currentUser != null) {
            Log.d("FirebaseAuth", "Notifying auth state listeners about user ( " + currentUser.getUid() + " ).");
        } else {
            Log.d("FirebaseAuth", "Notifying auth state listeners about a sign-out event.");
        }
        auth.OooOOo0.execute(new OooOO0_2(auth));
    }

    /**
     * Stores the given user and token response as the current ones and notifies the listeners
     * that are affected by the change.
     */
    @VisibleForTesting
    public static void OoooO0(
            FirebaseAuth auth,
            FirebaseUser newUser,
            zzwq tokenResponse,
            boolean setCurrentUser,
            boolean forceNotification) {
        // Both arguments are required; a null throws before any state changes.
        Preconditions.checkNotNull(newUser);
        Preconditions.checkNotNull(tokenResponse);
        // Users are matched by uid, not by object identity.
        boolean sameUser = auth.OooO0o != null && newUser.getUid().equals(auth.OooO0o.getUid());

        boolean shouldNotifyIdTokenListeners;
        boolean shouldNotifyAuthStateListeners;

        // The update runs only when the new user has the same uid as the current one, or when
        // forceNotification is false.
        if (sameUser || !forceNotification) {
            FirebaseUser currentUser = auth.OooO0o;
            // Worked cases: with no current user, both listener sets are notified. With the same
            // uid and an equal zze, neither is notified. With the same uid and a different zze,
            // only id-token listeners are notified. With a different uid, both are notified.
            if (currentUser == null) {
                shouldNotifyAuthStateListeners = true;
                shouldNotifyIdTokenListeners = true;
            } else {
                boolean tokenChanged = !currentUser.o00O0OOo().zze().equals(tokenResponse.zze());
                shouldNotifyAuthStateListeners = !sameUser;
                shouldNotifyIdTokenListeners = !sameUser || tokenChanged;
            }
            Preconditions.checkNotNull(newUser);
            FirebaseUser currentUser2 = auth.OooO0o;

            // With no current user, the new object becomes current. Otherwise the existing object
            // is kept and updated through o00O0OOO, o00O0OO and o00O0Oo, so OooO0o keeps the same
            // reference.
            if (currentUser2 == null) {
                auth.OooO0o = newUser;
            } else {
                currentUser2.o00O0OOO(newUser.o000ooo());

                if (!newUser.o00O000o()) {
                    auth.OooO0o.o00O0OO();
                }
                List<MultiFactorInfo> mfaInfo = newUser.o000oo0().OooO0O0();
                auth.OooO0o.o00O0Oo(mfaInfo);
            }

            // The user is saved before listeners are notified. The token response is saved only
            // after the notifications.
            if (setCurrentUser) {
                auth.OooOO0o.saveUser(auth.OooO0o);
            }

            // The new token response is applied to the current user only on this path, so an
            // unchanged token is not re-applied.
            if (shouldNotifyIdTokenListeners) {
                if (auth.OooO0o != null) {
                    auth.OooO0o.oo0oOO0(tokenResponse);
                }

                OoooO00(auth, auth.OooO0o);
            }

            if (shouldNotifyAuthStateListeners) {
                Oooo(auth, auth.OooO0o);
            }

            if (setCurrentUser) {
                auth.OooOO0o.saveTokenResponse(newUser, tokenResponse);
            }

            // Schedules a refresh from the token response the current user holds after the update;
            // the first call creates the TokenRefresher.
            if (auth.OooO0o != null) {
                TokenRefresher manager = o0ooOO0(auth);
                zzwq token = auth.OooO0o.o00O0OOo();
                manager.scheduleRefresh(token);
            }
        }
    }

    @NonNull
    public AppInstance OooOO0O() {
        return this.OooO00o;
    }

    /**
     * Rejects null or empty codes. Writes happen under OooO0oo so they pair with the locked read
     * in OooOOO.
     */
    public void OooOo(@NonNull String languageCode) {
        Preconditions.checkNotEmpty(languageCode);
        synchronized (this.OooO0oo) {
            this.OooO = languageCode;
        }
    }

    @Nullable
    public FirebaseUser OooOO0o() {
        return this.OooO0o;
    }

    /**
     * Signs out first, then cancels refresh only if a TokenRefresher was already created; it does
     * not create one.
     */
    public void OooOooo() {
        Oooo0oO();
        TokenRefresher oo = this.OooOOOo;
        if (oo != null) {
            oo.cancel();
        }
    }

    /** Removes the stored user and its token response, then notifies all listeners. */
    public final void Oooo0oO() {

        // Checks the store field, not the user; the user may be null here.
        Preconditions.checkNotNull(OooOO0o);

        FirebaseUser firebaseUser = this.OooO0o;
        if (firebaseUser != null) {
            UserStore userStorage = this.OooOO0o;
            Preconditions.checkNotNull(firebaseUser);
            // Removes the per-user token key, which is built from the uid; a uid "abc" gives
            // "com.google.firebase.auth.GET_TOKEN_RESPONSE.abc".
            userStorage.remove(String.format("com.google.firebase.auth.GET_TOKEN_RESPONSE.%s", firebaseUser.getUid()));
            this.OooO0o = null;
        }

        // The user key is removed even when no user was current, and both listener sets are then
        // notified with null.
        this.OooOO0o.remove("com.google.firebase.auth.FIREBASE_USER");
        OoooO00(this, null);
        Oooo(this, null);
    }

    /**
     * Calls OoooO0 with setCurrentUser true and forceNotification false.
     */
    public final void Oooo0oo(
            FirebaseUser firebaseUser, zzwq tokenResponse, boolean setCurrentUser) {
        OoooO0(this, firebaseUser, tokenResponse, true, false);
    }

    /**
     * Returns the cached token while it is still valid, unless a refresh is forced.
     */
    @NonNull
    public final Task OoooOoO(@Nullable FirebaseUser firebaseUser, boolean forceRefresh) {
        // A null user yields a Task that has already failed, with status 17495, instead of
        // throwing.
        if (firebaseUser == null) {
            return Tasks.forException(zztu.zza(new Status(17495)));
        }

        zzwq currentResponse = firebaseUser.o00O0OOo();
        // The cached path returns a completed Task built from zze. Otherwise the request uses the
        // response's zzf value, and TokenRefreshCallback receives the result.
        if (currentResponse.zzj() && !forceRefresh) {
            return Tasks.forResult(TokenResultFactory.create(currentResponse.zze()));
        }

        return this.OooO0o0.zzi(this.OooO00o, firebaseUser, currentResponse.zzf(), new TokenRefreshCallback(this));
    }

    /**
     * Used by Oooo00O when the given user cannot be installed directly; CurrentUserUpdateCallback
     * receives the reload result.
     */
    public final Task OooooO0(FirebaseUser firebaseUser, UserResultCallback callback) {
        Preconditions.checkNotNull(firebaseUser);
        return this.OooO0o0.zzs(this.OooO00o, firebaseUser, callback);
    }

    /**
     * After adding the listener, posts an OooO0o_2 task for it to the listener executor.
     */
    public void OooO0Oo(@NonNull FirebaseAuth.OooO00o_2 listener) {
        this.OooO0Oo.add(listener);
        this.OooOOo0.execute(new OooO0o_2(this, listener));
    }

    public void OooOOo(@NonNull FirebaseAuth.OooO00o_2 listener) {
        this.OooO0Oo.remove(listener);
    }

    /**
     * Returns what the provider flow manager holds; this may be null.
     */
    @Nullable
    public Task<AuthResult> OooOOOO() {
        return this.OooOOO0.getPendingResult();
    }

    /**
     * Same pattern as OooO0Oo, for the OooO0O0 list, posting an OooO0OO_2 task.
     */
    public void OooO0o0(@NonNull FirebaseAuth.OooO0O0_2 listener) {
        this.OooO0O0.add(listener);
        Preconditions.checkNotNull(this.OooOOo0).execute(new OooO0OO_2(this, listener));
    }

    public void OooOOoo(@NonNull FirebaseAuth.OooO0O0_2 listener) {
        this.OooO0O0.remove(listener);
    }

    @Nullable
    public String OooOOO() {
        synchronized (OooO0oo) {
            return OooO;
        }
    }

    /**
     * Replaces the language code with zzuj.zza(), under the same lock as OooOo.
     */
    public void Oooo00o() {
        synchronized (OooO0oo) {
            OooO = zzuj.zza();
        }
    }

    /**
     * Its result is passed into zzxd phone requests and into VerificationStarter.start.
     */
    @VisibleForTesting
    public final boolean OoooOO0() {
        return zztz.zza(OooOO0O().getApplicationContext());
    }

    /**
     * Read under OooOO0 so it pairs with the locked write in OooOoO0.
     */
    @Nullable
    public String OooOOOo() {
        synchronized (OooOO0) {
            return OooOO0O;
        }
    }

    /** Returns true when the link carries a tenant ID different from the current one. */
    public final boolean OoooOOO(String emailLink) {
        ActionLink actionCodeUrl = ActionLink.parse(emailLink);
        return actionCodeUrl != null && !TextUtils.equals(OooOO0O, actionCodeUrl.getTenantId());
    }

    /**
     * Delegates the check entirely to EmailAuthCredential.o000ooo.
     */
    public boolean OooOOo0(@NonNull String emailLink) {
        return EmailAuthCredential.o000ooo(emailLink);
    }

    /**
     * The host must be non-empty and the port within 0-65535. For example, 8080 passes, and 70000
     * throws IllegalArgumentException.
     */
    public void Oooo0(@NonNull String host, int port) {

        Preconditions.checkNotEmpty(host);
        Preconditions.checkArgument(
                (port >= 0 && port <= 65535), "Port number must be in the range 0-65535");
        zzvr.zzf(this.OooO00o, host, port);
    }

    /**
     * When a current user exists and its o00O000o() is true, no request is sent. The user gets
     * o00O0o(false) and is returned as an already completed zzr. In every other case a zzx request
     * is sent with the tenant ID.
     */
    @NonNull
    public Task<AuthResult> OooOoO() {
        FirebaseUser currentUser = this.OooO0o;
        if ((currentUser == null) || !currentUser.o00O000o()) {
            return this.OooO0o0.zzx(
                    this.OooO00o, new SignInResultCallback(this), this.OooOO0O);
        } else {
            zzx anonymousUser = (zzx) this.OooO0o;
            anonymousUser.o00O0o(false);
            return Tasks.forResult(new zzr(anonymousUser));
        }
    }

    /**
     * Email and password must both be non-empty; otherwise this throws before any request is made.
     */
    @NonNull
    public Task<AuthResult> OooO(@NonNull String email, @NonNull String password) {
        Preconditions.checkNotEmpty(email);
        Preconditions.checkNotEmpty(password);
        return this.OooO0o0.zzd(
                this.OooO00o, email, password, this.OooOO0O, new SignInResultCallback(this));
    }

    /**
     * Sends through zzA, the same call that OooOoOO uses for email credentials whose zzg() is
     * false.
     */
    @NonNull
    public Task<AuthResult> OooOoo(@NonNull String email, @NonNull String password) {
        Preconditions.checkNotEmpty(email);
        Preconditions.checkNotEmpty(password);

        return this.OooO0o0.zzA(
                this.OooO00o, email, password, this.OooOO0O, new SignInResultCallback(this));
    }

    /**
     * Works on the credential from o000o0o(), not the argument itself. Email credentials with
     * zzg() false go to zzA with their zzd and zze. Those with zzg() true are first checked for a
     * tenant mismatch in their zzf link; a mismatch gives an already-failed Task with status 17072
     * and sends no request. PhoneAuthCredential goes to zzC, and any other type goes to zzy.
     */
    @NonNull
    public Task<AuthResult> OooOoOO(@NonNull AuthCredential credential) {
        Preconditions.checkNotNull(credential);

        AuthCredential authCredential = credential.o000o0o();

        if (authCredential instanceof EmailAuthCredential) {
            EmailAuthCredential emailCredential = (EmailAuthCredential) authCredential;
            if (!emailCredential.zzg()) {
                return this.OooO0o0.zzA(
                        this.OooO00o,
                        emailCredential.zzd(),
                        Preconditions.checkNotEmpty(emailCredential.zze()),
                        this.OooOO0O,
                        new SignInResultCallback(this));
            }

            if (OoooOOO(Preconditions.checkNotEmpty(emailCredential.zzf()))) {
                return Tasks.forException(zztu.zza(new Status(17072)));
            }

            return this.OooO0o0.zzB(this.OooO00o, emailCredential, new SignInResultCallback(this));
        } else if (authCredential instanceof PhoneAuthCredential) {
            PhoneAuthCredential phoneAuthCredential = (PhoneAuthCredential) authCredential;
            return this.OooO0o0.zzC(
                    this.OooO00o, phoneAuthCredential, this.OooOO0O, new SignInResultCallback(this));
        } else {
            return this.OooO0o0.zzy(
                    this.OooO00o, authCredential, this.OooOO0O, new SignInResultCallback(this));
        }
    }

    @NonNull
    public Task<AuthResult> OooOoo0(@NonNull String token) {
        Preconditions.checkNotEmpty(token);
        return this.OooO0o0.zzz(
                this.OooO00o, token, this.OooOO0O, new SignInResultCallback(this));
    }

    /**
     * If the flow manager refuses to register, the Task fails with status 17057 and the provider
     * flow is never started. Otherwise the sign-in is persisted before the flow starts, and the
     * returned Task completes only through the registered TaskCompletionSource.
     */
    @NonNull
    public Task<AuthResult> Oooo000(@NonNull Activity activity, @NonNull FederatedProvider provider) {
        Preconditions.checkNotNull(provider);
        Preconditions.checkNotNull(activity);
        TaskCompletionSource<AuthResult> onProviderResponseTaskSource =
                new TaskCompletionSource<AuthResult>();
        if (!this.OooOOO0.registerSignIn(activity, onProviderResponseTaskSource, this)) {
            return Tasks.forException(zztu.zza(new Status(17057)));
        }
        this.OooOOO0.persistSignIn(activity.getApplicationContext(), this);
        provider.startSignInFlow(activity);
        return onProviderResponseTaskSource.getTask();
    }

    @NonNull
    public Task<Void> OooO0o(@NonNull String code) {
        Preconditions.checkNotEmpty(code);

        return this.OooO0o0.zza(this.OooO00o, code, this.OooOO0O);
    }

    /**
     * Wraps the pair with EmailCredentials.create and follows the OooOoOO path.
     */
    @NonNull
    public Task<AuthResult> OooOooO(@NonNull String email, @NonNull String password) {
        return OooOoOO(EmailCredentials.create(email, password));
    }

    /**
     * Throws IllegalArgumentException unless Oooooo() on the settings returns true. The current
     * language code, if any, is written into the caller's settings object before sending.
     */
    @NonNull
    public Task<Void> OooOo0O(@NonNull String email, @NonNull ActionCodeSettings actionCodeSettings) {
        Preconditions.checkNotEmpty(email);
        Preconditions.checkNotNull(actionCodeSettings);

        if (!actionCodeSettings.Oooooo()) {
            throw new IllegalArgumentException(
                    "You must set canHandleCodeInApp in your ActionCodeSettings to true for Email-Link Sign-in.");
        }
        if (this.OooO != null) {
            actionCodeSettings.o00O00(this.OooO);
        }
        return this.OooO0o0.zzv(this.OooO00o, email, actionCodeSettings, this.OooOO0O);
    }

    /**
     * The request carries the current tenant ID.
     */
    @NonNull
    public Task<SignInMethodsResult> OooO0oO(@NonNull String email) {
        Preconditions.checkNotEmpty(email);

        return this.OooO0o0.zzb(this.OooO00o, email, this.OooOO0O);
    }

    /**
     * Same as OooOo0 with no settings, so default settings are built there.
     */
    @NonNull
    public Task<Void> OooOo00(@NonNull String email) {
        Preconditions.checkNotEmpty(email);
        return OooOo0(email, null);
    }

    /**
     * A null settings argument is replaced by ActionCodeSettings.o00O000o(). Given settings are
     * modified in place: the language code is set when present, and o00O00O(1) is always applied
     * before sending.
     */
    @NonNull
    public Task<Void> OooOo0(@NonNull String email, @Nullable ActionCodeSettings actionCodeSettings) {
        Preconditions.checkNotEmpty(email);

        if (actionCodeSettings == null) {
            actionCodeSettings = ActionCodeSettings.o00O000o();
        }

        String str = this.OooO;
        if (str != null) {
            actionCodeSettings.o00O00(str);
        }

        actionCodeSettings.o00O00O(1);
        return this.OooO0o0.zzu(
                this.OooO00o, email, actionCodeSettings, this.OooOO0O);
    }

    /**
     * Empty or null IDs throw. The write is done under OooOO0, matching the read in OooOOOo.
     */
    public void OooOoO0(@NonNull String tenantId) {
        Preconditions.checkNotEmpty(tenantId);
        synchronized (OooOO0) {
            this.OooOO0O = tenantId;
        }
    }

    /**
     * Both the code and the new password must be non-empty; the tenant ID goes with the request.
     */
    @NonNull
    public Task<Void> OooO0oo(@NonNull String code, @NonNull String newPassword) {
        Preconditions.checkNotEmpty(code);
        Preconditions.checkNotEmpty(newPassword);
        return this.OooO0o0.zzc(this.OooO00o, code, newPassword, this.OooOO0O);
    }

    @NonNull
    public Task<String> Oooo0O0(@NonNull String code) {
        Preconditions.checkNotEmpty(code);
        return this.OooO0o0.zzM(this.OooO00o, code, this.OooOO0O);
    }

    @NonNull
    public Task<ActionCodeCheckResult> OooOO0(@NonNull String code) {
        Preconditions.checkNotEmpty(code);
        return this.OooO0o0.zzf(this.OooO00o, code, this.OooOO0O);
    }

    /**
     * Passes the code, which may be null, straight to zzw, without the app or the tenant.
     */
    @NonNull
    public Task<Void> OooOo0o(@Nullable String code) {
        return this.OooO0o0.zzw(code);
    }

    @NonNull
    public AuthSettings OooOOO0() {
        return this.OooO0oO;
    }

    /**
     * The update result goes through UserOperationCallback, and the returned Task then continues
     * with EmailUpdateContinuation.
     */
    @NonNull
    public final Task OoooooO(@NonNull FirebaseUser firebaseUser, @NonNull String email) {
        Preconditions.checkNotNull(firebaseUser);
        Preconditions.checkNotEmpty(email);
        return this.OooO0o0.zzF(
                        this.OooO00o, firebaseUser, email, new UserOperationCallback(this))
                .continueWithTask(new EmailUpdateContinuation(this));
    }

    @NonNull
    public final Task Ooooooo(@NonNull FirebaseUser firebaseUser, @NonNull String password) {
        Preconditions.checkNotEmpty(password);
        Preconditions.checkNotNull(firebaseUser);
        return this.OooO0o0.zzG(
                this.OooO00o, firebaseUser, password, new UserOperationCallback(this));
    }

    /**
     * Requires a non-empty zzd() on the pending result. The current user may be null and is passed
     * as is.
     */
    public final Task OooooOO(FactorAssertion pendingProvider, zzag pendingResult, @Nullable FirebaseUser currentUser) {
        Preconditions.checkNotNull(pendingProvider);
        Preconditions.checkNotNull(pendingResult);
        return this.OooO0o0.zzh(
                this.OooO00o, currentUser, (PhoneFactorAssertion) pendingProvider,
                Preconditions.checkNotEmpty(pendingResult.zzd()),
                new SignInResultCallback(this));
    }

    /**
     * Default settings are built only when a language code is set. Without one, a null settings
     * argument reaches zzt unchanged.
     */
    @NonNull
    public final Task OooooOo(@Nullable ActionCodeSettings actionCodeSettings, @NonNull String email) {
        Preconditions.checkNotEmpty(email);
        if (this.OooO != null) {
            if (actionCodeSettings == null) {
                actionCodeSettings = ActionCodeSettings.o00O000o();
            }
            actionCodeSettings.o00O00(this.OooO);
        }
        return this.OooO0o0.zzt(this.OooO00o, actionCodeSettings, email);
    }

    /**
     * Unlike OooooOo, this always builds default settings when none are given, and the language
     * code is applied if present.
     */
    @NonNull
    public final Task o00Ooo(@NonNull String email, @NonNull String emailLink, @Nullable ActionCodeSettings actionCodeSettings) {
        Preconditions.checkNotEmpty(email);
        Preconditions.checkNotEmpty(emailLink);

        if (actionCodeSettings == null) {
            actionCodeSettings = ActionCodeSettings.o00O000o();
        }

        String str = this.OooO;
        if (str != null) {
            actionCodeSettings.o00O00(str);
        }

        return this.OooO0o0.zzL(email, emailLink, actionCodeSettings);
    }

    /**
     * Only PhoneFactorAssertion is accepted; any other assertion type gives a Task that has
     * already failed with status 17499.
     */
    @NonNull
    public final Task OoooOo0(@NonNull FirebaseUser firebaseUser, @NonNull FactorAssertion pp, @Nullable String tenantId) {
        Preconditions.checkNotNull(firebaseUser);
        Preconditions.checkNotNull(pp);

        if (!(pp instanceof PhoneFactorAssertion)) {
            return Tasks.forException(zztu.zza(new Status(17499)));
        }
        return this.OooO0o0.zzg(
                this.OooO00o, (PhoneFactorAssertion) pp,
                firebaseUser, tenantId, new SignInResultCallback(this));
    }

    /**
     * Link flow that mirrors Oooo000, except that it registers and persists the user flow together
     * with firebaseUser.
     */
    @NonNull
    public final Task Oooooo(@NonNull Activity activity, @NonNull FederatedProvider provider, @NonNull FirebaseUser firebaseUser) {
        Preconditions.checkNotNull(activity);
        Preconditions.checkNotNull(provider);
        Preconditions.checkNotNull(firebaseUser);
        TaskCompletionSource<AuthResult> onLinkResponseTaskSource =
                new TaskCompletionSource<AuthResult>();
        if (!this.OooOOO0.registerUserFlow(activity, onLinkResponseTaskSource, this, firebaseUser)) {
            return Tasks.forException(zztu.zza(new Status(17057)));
        }
        this.OooOOO0.persistUserFlow(
                activity.getApplicationContext(), this, firebaseUser);
        provider.startLinkFlow(activity);
        return onLinkResponseTaskSource.getTask();
    }

    /**
     * Passes the o000o0o() form of the credential, not the argument itself.
     */
    @NonNull
    public final Task OoooOoo(@NonNull FirebaseUser firebaseUser, @NonNull AuthCredential authCredential) {
        Preconditions.checkNotNull(authCredential);
        Preconditions.checkNotNull(firebaseUser);
        return this.OooO0o0.zzj(
                this.OooO00o, firebaseUser, authCredential.o000o0o(), new UserOperationCallback(this));
    }

    /**
     * When the credential's o0000oOO() equals "password", the email and password go to zzo
     * together with the user's tenant from o00O000(). Other email credentials are checked for a
     * link tenant mismatch, which fails with status 17072. Phone credentials carry this instance's
     * tenant ID, while other types carry the user's tenant.
     */
    @NonNull
    public final Task Ooooo00(@NonNull FirebaseUser firebaseUser, @NonNull AuthCredential authCredential) {
        Preconditions.checkNotNull(firebaseUser);
        Preconditions.checkNotNull(authCredential);
        AuthCredential credential = authCredential.o000o0o();
        if (credential instanceof EmailAuthCredential) {
            EmailAuthCredential emailCredential = (EmailAuthCredential) credential;
            if ("password".equals(emailCredential.o0000oOO())) {
                return this.OooO0o0.zzo(
                        this.OooO00o,
                        firebaseUser,
                        emailCredential.zzd(),
                        Preconditions.checkNotEmpty(emailCredential.zze()),
                        firebaseUser.o00O000(),
                        new UserOperationCallback(this));
            }

            if (OoooOOO(Preconditions.checkNotEmpty(emailCredential.zzf()))) {
                return Tasks.forException(zztu.zza(new Status(17072)));
            }

            return this.OooO0o0.zzm(
                    this.OooO00o,
                    firebaseUser,
                    emailCredential,
                    new UserOperationCallback(this));
        } else if (credential instanceof PhoneAuthCredential) {
            PhoneAuthCredential phoneAuthCredential = (PhoneAuthCredential) credential;
            return this.OooO0o0.zzq(
                    this.OooO00o,
                    firebaseUser,
                    phoneAuthCredential,
                    this.OooOO0O,
                    new UserOperationCallback(this));
        } else {
            return this.OooO0o0.zzk(this.OooO00o, firebaseUser, credential,
                    firebaseUser.o00O000(), new UserOperationCallback(this));
        }
    }

    /**
     * Both the user and the request are required; UserOperationCallback receives the result.
     */
    @NonNull
    public final Task o00Oo0(@NonNull FirebaseUser firebaseUser, @NonNull UserProfileChangeRequest request) {
        Preconditions.checkNotNull(firebaseUser);
        Preconditions.checkNotNull(request);
        return this.OooO0o0.zzK(
                this.OooO00o, firebaseUser, request, new UserOperationCallback(this));
    }

    /**
     * The request receives phoneAuthCredential.clone(), not the caller's object.
     */
    @NonNull
    public final Task o00O0O(@NonNull FirebaseUser firebaseUser, @NonNull PhoneAuthCredential phoneAuthCredential) {
        Preconditions.checkNotNull(firebaseUser);
        Preconditions.checkNotNull(phoneAuthCredential);
        return this.OooO0o0.zzJ(
                this.OooO00o, firebaseUser, phoneAuthCredential.clone(), new UserOperationCallback(this));
    }

    /**
     * Wraps the callbacks when the test settings are active for the given phone number.
     */
    public final PhoneAuthProvider.OooO00o_2 o000oOoO(@Nullable String phoneNumber, PhoneAuthProvider.OooO00o_2 callbacks) {

        if (this.OooO0oO.isTestModeEnabled() && phoneNumber != null && phoneNumber.equals(this.OooO0oO.getTestPhoneNumber())) {
            return new OooOOO_2(this, callbacks);
        }
        return callbacks;
    }

    /**
     * ReloadCallback receives both this instance and the user being reloaded.
     */
    @NonNull
    public final Task OoooOOo(@NonNull FirebaseUser firebaseUser) {
        Preconditions.checkNotNull(firebaseUser);
        return this.OooO0o0.zze(firebaseUser, new ReloadCallback(this, firebaseUser));
    }

    /**
     * Follows the same branching as Ooooo00, but on the zzp, zzn, zzr and zzl calls.
     */
    @NonNull
    public final Task Ooooo0o(@NonNull FirebaseUser firebaseUser, @NonNull AuthCredential authCredential) {
        Preconditions.checkNotNull(firebaseUser);
        Preconditions.checkNotNull(authCredential);
        AuthCredential credential = authCredential.o000o0o();
        if (credential instanceof EmailAuthCredential) {
            EmailAuthCredential emailCredential = (EmailAuthCredential) credential;
            if ("password".equals(emailCredential.o0000oOO())) {
                return this.OooO0o0.zzp(
                        this.OooO00o,
                        firebaseUser,
                        emailCredential.zzd(),
                        Preconditions.checkNotEmpty(emailCredential.zze()),
                        firebaseUser.o00O000(),
                        new UserOperationCallback(this));
            }

            if (OoooOOO(Preconditions.checkNotEmpty(emailCredential.zzf()))) {
                return Tasks.forException(zztu.zza(new Status(17072)));
            }

            return this.OooO0o0.zzn(
                    this.OooO00o, firebaseUser, emailCredential,
                    new UserOperationCallback(this));
        } else if (credential instanceof PhoneAuthCredential) {
            PhoneAuthCredential phoneAuthCredential = (PhoneAuthCredential) credential;
            return this.OooO0o0.zzr(
                    this.OooO00o, firebaseUser, phoneAuthCredential,
                    this.OooOO0O, new UserOperationCallback(this));
        } else {
            return this.OooO0o0.zzl(this.OooO00o, firebaseUser, credential,
                    firebaseUser.o00O000(), new UserOperationCallback(this));
        }
    }

    /**
     * Reauthentication flow that mirrors Oooooo, but starts with startReauthenticationFlow.
     */
    @NonNull
    public final Task Oooooo0(@NonNull Activity activity, @NonNull FederatedProvider provider, @NonNull FirebaseUser firebaseUser) {
        Preconditions.checkNotNull(activity);
        Preconditions.checkNotNull(provider);
        Preconditions.checkNotNull(firebaseUser);
        TaskCompletionSource<AuthResult> onReauthenticateResponseTaskSource =
                new TaskCompletionSource<AuthResult>();
        if (!this.OooOOO0.registerUserFlow(activity, onReauthenticateResponseTaskSource, this, firebaseUser)) {
            return Tasks.forException(zztu.zza(new Status(17057)));
        }
        this.OooOOO0.persistUserFlow(
                activity.getApplicationContext(), this, firebaseUser);
        provider.startReauthenticationFlow(activity);
        return onReauthenticateResponseTaskSource.getTask();
    }

    /**
     * Starts the phone verification described by the options, unless a pending verification
     * for the same number already handles it.
     */
    public final void OoooO0O(@NonNull com.google.firebase.auth.OooO00o_2 options) {
        // When OooOOO0() is true, the identifier depends on zze() of OooO0o0(). If it is true, the
        // phone number OooOO0() is used; otherwise the uid of OooO0oo() is used, and this throws
        // if either is missing.
        if (options.OooOOO0()) {
            FirebaseAuth auth = options.OooO0Oo();
            String identifier =
                    ((zzag) Preconditions.checkNotNull(options.OooO0o0())).zze()
                            ? Preconditions.checkNotEmpty(options.OooOO0())
                            : Preconditions.checkNotEmpty(
                            Preconditions.checkNotNull(options.OooO0oo()).getUid());
            // Verification starts when a resend value OooO0o() is present, or when zzvh.zzd
            // returns false for these arguments.
            if (options.OooO0o() != null
                    || !zzvh.zzd(
                    identifier,
                    options.OooO0oO(),
                    Preconditions.checkNotNull(options.OooO0OO()),
                    options.OooOO0O())) {
                auth.OooOOO
                        .start(
                                auth,
                                options.OooOO0(),
                                Preconditions.checkNotNull(options.OooO0OO()),
                                auth.OoooOO0())
                        .addOnCompleteListener(
                                new OooOOO0_2(auth, options));
            }

        } else {
            FirebaseAuth auth = options.OooO0Oo();
            String phoneNumber = Preconditions.checkNotEmpty(options.OooOO0());
            // The timeout from OooO() is taken in seconds; it is passed on to OooOO0O_2 and is not
            // checked here.
            long timeOutDuration = options.OooO();
            TimeUnit timeOutUnit = TimeUnit.SECONDS;
            PhoneAuthProvider.OooO00o_2 callbacks = options.OooO0oO();
            Activity activity = Preconditions.checkNotNull(options.OooO0OO());
            Executor executor = options.OooOO0O();
            // The presence of OooO0o() decides both that verification starts regardless of
            // zzvh.zzd and the forceResending flag passed on.
            boolean forceResendingToken = options.OooO0o() != null;

            if (forceResendingToken
                    || !zzvh.zzd(phoneNumber, callbacks, activity, executor)) {
                auth.OooOOO
                        .start(
                                auth,
                                phoneNumber,
                                activity,
                                auth.OoooOO0())
                        .addOnCompleteListener(
                                new OooOO0O_2(
                                        auth,
                                        phoneNumber,
                                        timeOutDuration,
                                        timeOutUnit,
                                        callbacks,
                                        activity,
                                        executor,
                                        forceResendingToken));
            }
        }
    }

    /** Sends the phone verification request; the timeout must lie within 0-120 seconds. */
    public final void OoooO(@NonNull String phoneNumber, long timeout, @NonNull TimeUnit unit,
            @NonNull PhoneAuthProvider.OooO00o_2 callbacks, @NonNull Activity activity, @NonNull Executor executor,
            boolean forceResending, @Nullable String verificationToken, @Nullable String clientData) {
        long timeoutSeconds = TimeUnit.SECONDS.convert(timeout, unit);
        if (timeoutSeconds < 0L || timeoutSeconds > 120L) {
            throw new IllegalArgumentException("We only support 0-120 seconds for sms-auto-retrieval timeout");
        }
        zzxd request = new zzxd(phoneNumber, timeoutSeconds, forceResending, OooO, OooOO0O, verificationToken,
                OoooOO0(), clientData);
        // Callbacks are wrapped only for the configured test number; see o000oOoO.
        PhoneAuthProvider.OooO00o_2 wrappedCallbacks = o000oOoO(phoneNumber, callbacks);
        this.OooO0o0.zzO(this.OooO00o, request, wrappedCallbacks, activity, executor);
    }

    @NonNull
    public final Task o0OoOo0(@NonNull FirebaseUser firebaseUser, @NonNull String newEmail) {

        Preconditions.checkNotNull(firebaseUser);
        Preconditions.checkNotEmpty(newEmail);

        return this.OooO0o0.zzH(
                this.OooO00o, firebaseUser, newEmail,
                new UserOperationCallback(this));
    }

    @NonNull
    public final Task ooOO(@NonNull FirebaseUser firebaseUser, @NonNull String provider) {
        Preconditions.checkNotNull(firebaseUser);
        Preconditions.checkNotEmpty(provider);
        return this.OooO0o0.zzI(
                this.OooO00o, firebaseUser, provider,
                new UserOperationCallback(this));
    }

    /**
     * Throws IllegalArgumentException for null. Tenants must both be null or be equal: user "a"
     * with current "a" passes, while user "a" with current null, or user null with current "a",
     * fails with status 17072. When the user's token response zzj() is true and both apps share an
     * API key, a zzx copy is installed and saved through Oooo0oo, and the Task completes with
     * null. Otherwise the user goes through OooooO0.
     */
    @NonNull
    public Task<Void> Oooo00O(@NonNull FirebaseUser firebaseUser) {

        if (firebaseUser == null) {
            throw new IllegalArgumentException("Cannot update current user with null user!");
        }

        String updateTenantId = firebaseUser.o00O000();

        // The user's tenant must match the current tenant.
        if ((updateTenantId == null || updateTenantId.equals(this.OooOO0O))
                && (this.OooOO0O == null || this.OooOO0O.equals(updateTenantId))) {
            String clientId1 = firebaseUser.oo0o0O0().getOptions().getApiKey();
            String clientId2 = this.OooO00o.getOptions().getApiKey();
            boolean isSameUser = firebaseUser.o00O0OOo().zzj() && clientId2.equals(clientId1);
            if (isSameUser) {
                Oooo0oo(zzx.o00O0Ooo(this.OooO00o, firebaseUser),
                        firebaseUser.o00O0OOo(), true);
                return Tasks.forResult(null);
            }
            return OooooO0(firebaseUser, new CurrentUserUpdateCallback(this));
        }
        return Tasks.forException(zztu.zza(new Status(17072)));
    }

    /**
     * Duplicates are allowed, so adding one listener twice counts twice. The new list size is
     * pushed to the TokenRefresher, which is created here if needed; a second listener gives
     * setListenerCount(2).
     */
    @Override
    @KeepForSdk
    public void addTokenListener(@NonNull TokenChangeListener listener) {
        Preconditions.checkNotNull(listener);
        this.OooO0OO.add(listener);
        o00oO0O().setListenerCount(this.OooO0OO.size());
    }

    /**
     * List.remove drops one occurrence only, and the remaining count is pushed to the refresher.
     */
    @Override
    @KeepForSdk
    public void removeTokenListener(@NonNull TokenChangeListener listener) {
        Preconditions.checkNotNull(listener);
        this.OooO0OO.remove(listener);
        o00oO0O().setListenerCount(this.OooO0OO.size());
    }

    @Override
    @NonNull
    public final Task getAccessToken(boolean forceRefresh) {
        return OoooOoO(this.OooO0o, forceRefresh);
    }

    @Override
    @Nullable
    public final String getUid() {
        FirebaseUser user = this.OooO0o;
        return user == null ? null : user.getUid();
    }

    /**
     * Static accessors return the live fields, not copies, so callers see later changes.
     */
    public static List Oooo0OO(FirebaseAuth auth) {
        return auth.OooO0Oo;
    }

    public static List Oooo0o(FirebaseAuth auth) {
        return auth.OooO0OO;
    }

    public static List Oooo0o0(FirebaseAuth auth) {
        return auth.OooO0O0;
    }

    public static FirebaseUser o00o0O(FirebaseAuth auth) {
        return auth.OooO0o;
    }

    public static InternalAuthSettings o00oO0o(FirebaseAuth auth) {
        return auth.OooO0oO;
    }

    public static PhoneAuthProvider.OooO00o_2 o00ooo(FirebaseAuth auth, String phoneNumber,
            PhoneAuthProvider.OooO00o_2 callbacks) {
        return auth.o000oOoO(phoneNumber, callbacks);
    }

    public static String o0ooOoO(FirebaseAuth auth) {
        return auth.OooO;
    }

    public static zztq oo000o(FirebaseAuth auth) {
        return auth.OooO0o0;
    }

    @NonNull
    public final DependencyProvider o0ooOOo() {
        return this.OooOOOO;
    }

    /**
     * Callback type stored in OooO0O0 through OooO0o0; it receives this instance.
     */
    public interface OooO0O0_2 {
        void OooO00o(@NonNull FirebaseAuth auth);
    }

    /**
     * Callback type stored in OooO0Oo through OooO0Oo; it receives this instance.
     */
    public interface OooO00o_2 {
        void OooO00o(@NonNull FirebaseAuth auth);
    }
}
