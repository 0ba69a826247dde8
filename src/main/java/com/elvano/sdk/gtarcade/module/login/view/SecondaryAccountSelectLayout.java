/*
 * A single-row account picker for a secondary login screen. It holds a type icon and a one-line
 * text view, and the one-argument constructor adds a drop-down arrow. Accounts of type 0 and 1
 * come from the local database and are merged by username with accounts from SDCardUtils. The
 * arrow is hidden when the combined count is zero. Tapping the arrow builds a popup list on first
 * use; picking a row fills the text, swaps the icon and records the account for returnItemAccount.
 * The popup's bottom bar toggles a shared delete mode, and deleting the last account finishes the
 * activity and opens the next login step.
 */
package com.elvano.sdk.gtarcade.module.login.view;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextWatcher;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.elvano.android.framework.DbUtils;
import com.elvano.android.framework.db.sqlite.Selector;
import com.elvano.sdk.gtarcade.SdkManager;
import com.elvano.sdk.gtarcade.common.bg.GrayRoundCorner;
import com.elvano.sdk.gtarcade.common.util.DrawableUtils;
import com.elvano.sdk.gtarcade.common.util.GtaAnalysisUtils;
import com.elvano.sdk.gtarcade.common.util.LayoutUtils;
import com.elvano.sdk.gtarcade.common.util.SDCardUtils;
import com.elvano.sdk.gtarcade.common.view.CustomTextView;
import com.elvano.sdk.gtarcade.config.GameConfig;
import com.elvano.sdk.gtarcade.constant.Constants;
import com.elvano.sdk.gtarcade.module.UiManager;
import com.elvano.sdk.gtarcade.module.base.Account;
import com.elvano.sdk.gtarcade.module.base.GtaLog;
import com.elvano.sdk.gtarcade.module.login.LoginManager;

import java.util.ArrayList;
import java.util.List;

/**
 * Implements the focus, text and click callbacks itself, so the text view and the drop-down arrow
 * both report back to this instance.
 */
public class SecondaryAccountSelectLayout extends LinearLayout
        implements View.OnFocusChangeListener, TextWatcher, View.OnClickListener {

    private ImageView mIconImage;// select icon
    protected TextView mTextView;//select account,edit account

    // clear-text button
    private ImageView mDeleteImage;
    /**
     * account select popup view related parameter
     */
    private PopupWindow mPopupWindow;
    /**
     * Maximum number of account rows the popup shows without scrolling. The popup frame is 40dp ×
     * (min(count, 3) + 1), so 5 accounts give 40 × 4 = 160dp.
     */
    private static final int LIST_LINES = 3;
    private AccountAdapter mPopupAdapter;
    /**
     * Assigned only in accountSelectListView, so it stays null until the popup is first built by a
     * tap on the arrow.
     */
    public AccountSelectBottomView mAccountSelectBottomView;

    private ImageView mImageView;
    /**
     * Database rows of type 0 or 1 plus external accounts, computed only in showOrHideImage.
     * onClick opens nothing while it is zero or less.
     */
    private long mAccountCount;
    /**
     * Screen-derived width used for the list divider height, e.g. 1080 × 2 / 600 = 3 px.
     */
    protected int mLayoutWidth;
    /**
     * mContext and mDbUtils are assigned only in the one-argument constructor, after init has run;
     * every method that reads them depends on that constructor.
     */
    private Context mContext;
    private DbUtils mDbUtils;
    /**
     * Last account picked from the list, or the first remaining one after a delete; null until
     * either happens.
     */
    private Account returnItemAccount;

    // whether the list items display the delete icon (1 = shown)
    private int deleteVisible=0;

    /**
     * Reports an analytics event, then picks the next screen. Region selection comes first if
     * isJumpEU; otherwise the user agreement if the dialog flag or JA compliance is set; otherwise
     * the treaty confirm if isJumpGta; otherwise the login UI. mContext must be an Activity
     * because it is cast and finished.
     */
    private OnClickListener mAddAccountListener = new OnClickListener() {
        @Override
        public void onClick(View v) {
            GtaAnalysisUtils.getInstance().reportLogin(mContext, "在下拉菜单中点击添加新账号", "record", "add2", "1");
            if(LoginManager.getInstance().isJumpEU()){
                LoginManager.getInstance().selectRegion(mContext);
            }else {
                if (SdkManager.getInstance().getConfig().getShowDialogFlag()
                        || SdkManager.getInstance().getConfig().isShowJACompliance()) {
                    UiManager.getInstance().userAgreement(mContext);
                }else {
                    if(LoginManager.getInstance().isJumpGta()){
                        UiManager.getInstance().treatyConfirmUi(mContext);
                    }
                    else {
                        LoginManager.getInstance().loginUi(mContext);
                    }
                }
            }
            // Raised in a static field before the activity finishes, so code outside this view can
            // read it afterwards.
            Constants.SECONDARY_LOGIN_MODEL_EXIT = 1;
            ((Activity) mContext).finish();
        }
    };

    /**
     * Enters delete mode. Setting the shared flag and calling update() makes getView rebind every
     * row with its delete icon, and the bottom bar switches to its fourth-flag-only state.
     */
    private OnClickListener mDeleteListener = new OnClickListener() {

        @Override
        public void onClick(View v) {
            GtaAnalysisUtils.getInstance().reportLogin(mContext, "在下拉菜单中点击删除记录", "record", "deleterecord", "1");
            deleteVisible=1;
            mPopupAdapter.update();
            mAccountSelectBottomView.setLayoutVisibility(false, false, false, true);

        }
    };

    /**
     * Leaves delete mode: clears the flag, rebinds rows without delete icons and restores the
     * first three bottom-bar flags, the reverse of mDeleteListener.
     */
    private OnClickListener mCompleteListener = new OnClickListener() {

        @Override
        public void onClick(View v) {
            GtaAnalysisUtils.getInstance().reportLogin(mContext, "在下拉菜单删除记录中点击完成", "record", "comdelete", "1");
            deleteVisible=0;
            mPopupAdapter.update();
            mAccountSelectBottomView.setLayoutVisibility(true, true, true, false);
        }
    };


    /**
     *
     * create layout,set parameter
     */
    public SecondaryAccountSelectLayout(Context context, int topMargin) {
        super(context);

        // Read by createListView to size the list divider.
        this.mLayoutWidth = LayoutUtils.getLayoutWidth(context);
        init(context, topMargin);
        // set layout parameters
        LinearLayout.LayoutParams params =
                new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        // Replaces the params set in init: the row becomes a fixed 270 × 40dp, and topMargin is
        // converted from dp, so topMargin 10 yields dpToPx(10) instead of init's raw 10 px.
        params.width = LayoutUtils.dpToPx(context, 270);
        params.height = LayoutUtils.dpToPx(context, 40);
        params.topMargin = LayoutUtils.dpToPx(context, topMargin);
        params.gravity = Gravity.CENTER;
        this.setLayoutParams(params);
    }

    /**
     *
     * create layout,set parameter,create drop-down button
     */
    public SecondaryAccountSelectLayout(Context context) {
        // Order matters here. addDropDownIcon calls showOrHideImage, which reads mDbUtils and
        // mContext, so both are assigned after the delegate constructor and before the arrow is
        // built.
        this(context, 0);
        mContext = context;
        // Opens the database file that both the account count and the account list query.
        mDbUtils = DbUtils.create(context, "yz_grarcade.db");
        addDropDownIcon(context);
    }

    /**
     *
     * set edit box layout
     */
    protected void init(Context context, int topMargin) {
        // Children are built in a fixed order. The clear button comes before the text view because
        // createTextView sets the button's visibility.
        LinearLayout.LayoutParams params =
                new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        // topMargin is applied as raw pixels here; the two-argument constructor overwrites these
        // params right after init returns.
        params.topMargin = topMargin;
        this.setLayoutParams(params);
        this.setBackgroundDrawable(new GrayRoundCorner(context));
        // create clear-text image view
        mDeleteImage = createImageView(context);

        // create edit box left image view
        mIconImage = createIconImage(context);

        // create edit box
        mTextView = createTextView(context);

        // Add to this view container
        this.addView(mIconImage);
        // Icon first, then text; addDropDownIcon appends the arrow later, so it sits at the far
        // end of the row.
        this.addView(mTextView);
        this.setGravity(Gravity.CENTER_VERTICAL);
    }

    /**
     *
     * create the clear-text button
     */

    private ImageView createImageView(Context context) {
        // A 32dp square with 10dp padding on every side leaves a 12dp area for the clear icon.
        LinearLayout.LayoutParams deleteParams =
                new LinearLayout.LayoutParams(LayoutUtils.dpToPx(context, 32), LayoutUtils.dpToPx(context, 32));
        deleteParams.gravity = Gravity.CENTER_VERTICAL;
        ImageView deleteImage = new ImageView(context);
        deleteImage.setScaleType(ImageView.ScaleType.FIT_CENTER);
        deleteImage.setAdjustViewBounds(true);
        deleteImage.setImageDrawable(DrawableUtils.getDrawable(context, "yz_ic_clear"));
        deleteImage.setLayoutParams(deleteParams);
        int padding = LayoutUtils.dpToPx(context, 10);
        deleteImage.setPadding(padding, padding, padding, padding);
        deleteImage.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Clearing the text triggers onTextChanged with an empty sequence, which hides
                // this button again.
                mTextView.getEditableText().clear();
            }
        });
        return deleteImage;
    }
    /**
     *
     * set edit box left icon
     */
    private ImageView createIconImage(Context context) {
        // 40dp box with padding 2 left, 14 right and 8 top and bottom, leaving a 24 × 24dp area
        // for the account-type drawable.
        RelativeLayout.LayoutParams iconParams =
                new RelativeLayout.LayoutParams(LayoutUtils.dpToPx(context, 40), LayoutUtils.dpToPx(context, 40));

        iconParams.leftMargin = LayoutUtils.dpToPx(context, 12);


        ImageView iconImage = new ImageView(context);
        iconImage.setImageDrawable(DrawableUtils.getDrawable(context, "yz_ic_guest"));
        iconImage.setPadding(LayoutUtils.dpToPx(context, 2), LayoutUtils.dpToPx(context, 8),
                LayoutUtils.dpToPx(context, 14), LayoutUtils.dpToPx(context, 8));

        iconImage.setLayoutParams(iconParams);
        return iconImage;
    }

    /**
     *
     * set edit box on text
     */
    private TextView createTextView(Context context) {
        //edit box
        LinearLayout.LayoutParams params =
                new LinearLayout.LayoutParams(0, LayoutParams.MATCH_PARENT, 1);
        // Width 0 with weight 1 makes the text take all space left after the icon and arrow.
        CustomTextView textView = new CustomTextView(context);
        textView.setSingleLine(true);
        textView.setBackgroundColor(Color.TRANSPARENT);
        // restrict the maximum input length
        InputFilter[] filters = { new InputFilter.LengthFilter(20) };
        // Initial 20-character limit; setMaxLength replaces this filter array.
        textView.setFilters(filters);
        textView.setGravity(Gravity.CENTER_VERTICAL);
        // ARGB values: an opaque near-black for text, and an opaque light gray for the hint below.
        textView.setTextColor(0xFF1B1B1B);
        textView.setTextSize(14f);
        textView.setLayoutParams(params);
        // set call back event to delete button
        textView.addTextChangedListener(this);
        textView.setOnFocusChangeListener(this);
        textView.setHintTextColor(0xFFABABAB);
        // Follows the locale's direction, so in right-to-left locales the text starts from the
        // right.
        textView.setLayoutDirection(LAYOUT_DIRECTION_LOCALE);
        textView.setTextAlignment(TEXT_ALIGNMENT_VIEW_START);
        // clear button is only visible while there is text
        mDeleteImage.setVisibility(textView.length() > 0 ? View.VISIBLE : View.GONE);

        return textView;
    }

    public void setImageDrawable(Drawable drawable) {
        mIconImage.setImageDrawable(drawable);
    }

    public void setTextText(String s) {
        mTextView.setText(s);
    }

    public String getText() {
        return mTextView.getText().toString();
    }

    public void setHint(String hint) {
        mTextView.setHint(hint);
    }

    /**
     *
     * set text size in pixels
     */
    public void setTextSize(int px) {
        // Interprets the value as pixels, unlike the 14f set in createTextView, which TextView
        // reads as sp.
        mTextView.setTextSize(TypedValue.COMPLEX_UNIT_PX, px);
    }

    public void setInputType(int type) {
        mTextView.setInputType(type);
    }

    public void setPassword(boolean flag) {
        // true masks the characters; false shows them as plain text while still hiding line
        // breaks.
        mTextView.setTransformationMethod(flag ? PasswordTransformationMethod.getInstance()
                : HideReturnsTransformationMethod.getInstance());
    }

    public void setMaxLength(int len) {
        // Replaces every input filter, including the initial 20-character limit.
        InputFilter[] filters = { new InputFilter.LengthFilter(len) };
        mTextView.setFilters(filters);
    }

    // ------------------------------Call back event handler----------------------------------
    /**
     *
     * Show the clear button only while focused and holding text
     */
    @Override
    public void onFocusChange(View v, boolean hasFocus) {
        // Empty text leaves visibility untouched, because onTextChanged already hides the button
        // when the text is empty.
        if (mTextView.length() > 0) {
            mDeleteImage.setVisibility(hasFocus ? View.VISIBLE : View.GONE);
        }
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {}

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        // Keeps the clear button in step with content: visible for one or more characters, gone
        // when empty.
        mDeleteImage.setVisibility(s != null && s.length() > 0 ? View.VISIBLE : View.GONE);
    }

    @Override
    public void afterTextChanged(Editable s) {}

    // ----------------------Drop down select account events----------------------

    /**
     *
     * Create a drop-down account button
     */
    private void addDropDownIcon(Context context) {
        // 36 × 40dp with horizontal padding 12 and vertical padding 14, leaving a 12 × 12dp arrow
        // area.
        mImageView = new ImageView(context);
        LayoutParams params = new LayoutParams(LayoutUtils.dpToPx(context, 36), LayoutUtils.dpToPx(context, 40));
        mImageView.setPadding(LayoutUtils.dpToPx(context, 12), LayoutUtils.dpToPx(context, 14),
                LayoutUtils.dpToPx(context, 12), LayoutUtils.dpToPx(context, 14));
        mImageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
        mImageView.setAdjustViewBounds(true);
        mImageView.setLayoutParams(params);
        //Load button
        mImageView.setImageDrawable(DrawableUtils.getDrawable(context, "yz_ic_arrow_down"));
        // The whole layout is the arrow's click handler, so taps arrive in onClick below.
        mImageView.setOnClickListener(this);
        // show or hide button
        showOrHideImage();
        this.addView(mImageView);
    }

    /**
     *
     * Count stored accounts and hide the drop-down button if there are none
     */
    private void showOrHideImage() {
        try {
            // Counts rows whose type is 1 or 0. External accounts are then added without the
            // username de-duplication that createListView applies, so this total may exceed the
            // rows listed; only whether it is above zero is used.
            mAccountCount = mDbUtils
                    .count(Selector.from(Account.class).where("type", "=", 1).or("type", "=", 0));
            //load external account
            List<Account> extraAccounts = SDCardUtils.getGtaAccount(mContext);
            if (extraAccounts!=null && extraAccounts.size()>0){
                mAccountCount = mAccountCount + extraAccounts.size();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (mAccountCount <= 0) {
            mImageView.setVisibility(View.GONE);
        }
    }

    /**
     *
     * drop down button click event
     */
    @Override
    public void onClick(View v) {

        // The popup, its adapter and its list are built once on the first tap, so the rows reflect
        // the accounts stored at that moment; later taps only toggle visibility.
        if (mAccountCount > 0) {
            if (mPopupWindow == null) {
                createPopup();
                GtaLog.debugLog("createPopup");
            }
            showOrHidePopup();
        }
    }

    /**
     *
     * Create select account pop up window
     */
    private void createPopup() {
        LinearLayout selectListView = accountSelectListView();
        // Width is taken from the row's measured width at the first tap. The popup is neither
        // focusable nor outside-touchable, so it closes only through the arrow, a row tap or a
        // delete.
        mPopupWindow = new PopupWindow(selectListView, getWidth(), LayoutParams.WRAP_CONTENT, false);
        mPopupWindow.setOutsideTouchable(false);
        mPopupWindow.setFocusable(false);
        // Restores the down arrow however the popup is dismissed, including from listItemClick and
        // the adapter's delete.
        mPopupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                mImageView.setImageDrawable(DrawableUtils.getDrawable(mContext, "yz_ic_arrow_down"));
            }
        });
    }

    /**
     *
     * Set up the drop pull window main interface
     */
    private LinearLayout accountSelectListView() {
        // Must run first, because it creates mPopupAdapter, whose count sizes both the measure cap
        // and the frame below.
        ListView listView = createListView();
        LinearLayout.LayoutParams listParams = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        // While accounts exist, the height is capped at 160dp, which equals the largest frame size
        // of 40dp × (3 + 1).
        LinearLayout linearLayout = new LinearLayout(getContext()){
            @Override
            protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
                // cap the height at 160dp while there are accounts
                super.onMeasure(widthMeasureSpec, mPopupAdapter.getCount()>0?MeasureSpec.makeMeasureSpec(LayoutUtils.dpToPx(getContext(), 160), MeasureSpec.AT_MOST):heightMeasureSpec);
            }
        };
        RelativeLayout relativeLayout = new RelativeLayout(getContext());

        // A 40dp bar pinned to the bottom of the relative layout holds the add, delete and
        // complete actions.
        mAccountSelectBottomView = new AccountSelectBottomView(getContext());
        mAccountSelectBottomView.setLeftClickListener(mAddAccountListener);
        mAccountSelectBottomView.setRightClickListener(mDeleteListener);
        mAccountSelectBottomView.setCompleteClickListener(mCompleteListener);

        RelativeLayout.LayoutParams paramsBottom = new RelativeLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutUtils.dpToPx(getContext(), 40));
        paramsBottom.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        relativeLayout.addView(mAccountSelectBottomView, paramsBottom);
        relativeLayout.addView(listView, listParams);
        relativeLayout.setBackgroundColor(Color.WHITE);
        // one 40dp row per account plus the bottom bar, at most three account rows
        FrameLayout.LayoutParams frameParams;
        // Frame height examples: 2 accounts give 40 × 3 = 120dp; 5 accounts are capped at 40 × 4 =
        // 160dp; zero accounts leave only the 40dp bar.
        if(mPopupAdapter.getCount()>LIST_LINES){
            frameParams = new FrameLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutUtils.dpToPx(getContext(), 40)* (LIST_LINES+1));
        }else {
            frameParams = new FrameLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutUtils.dpToPx(getContext(), 40)*(mPopupAdapter.getCount()+1));
        }
        frameParams.gravity = Gravity.CENTER;
        linearLayout.addView(relativeLayout,frameParams);
        return linearLayout;
    }

    /**
     *
     * show or hide select account pop up window
     */
    private void showOrHidePopup() {
        // Toggles between the two states and swaps the arrow between down and up; showAsDropDown
        // anchors the popup directly below this row.
        if (mPopupWindow.isShowing()) {
            GtaLog.debugLog("isShowing");
            mImageView.setImageDrawable(DrawableUtils.getDrawable(mContext, "yz_ic_arrow_down"));
            mPopupWindow.dismiss();
        } else {
            GtaLog.debugLog("NoShowing");
            mImageView.setImageDrawable(DrawableUtils.getDrawable(mContext, "yz_ic_arrow_up"));
            mPopupWindow.showAsDropDown(SecondaryAccountSelectLayout.this);
        }
    }

    /**
     *
     * Set up basic elements of select account drop-down menu list
     */
    private ListView createListView() {
        // Computed when the popup is first built after a tap, when the row is laid out. A 40dp row
        // gives a cap of 120dp, three rows.
        final int maxHeight = this.getHeight() * LIST_LINES;

        ListView listView = new ListView(getContext()) {
            @Override
            protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
                // cap the list height at LIST_LINES rows
                super.onMeasure(widthMeasureSpec,
                        (maxHeight > -1) ? MeasureSpec.makeMeasureSpec(maxHeight, MeasureSpec.AT_MOST)
                                : heightMeasureSpec);
            }
        };
        // transparent divider
        listView.setDivider(new ColorDrawable(Color.TRANSPARENT));
        // Divider thickness scales with mLayoutWidth, e.g. 1080 gives 3 px of transparent gap.
        listView.setDividerHeight(mLayoutWidth * 2 / 600);
        // merge database accounts with external GTA accounts not already listed
        List<Account> accounts = null;
        try {
            // Same type filter as the count, ordered by the login_time column with the flag set to
            // true.
            accounts = mDbUtils.findAll(Selector.from(Account.class).where("type", "=", 1).or("type", "=", 0).orderBy("login_time", true));
            List<Account> extraAccounts = SDCardUtils.getGtaAccount(mContext);
            GtaLog.debugLog("数据库账号:" + accounts);
            // Each external account is appended only if no database account shares its username.
            // Only the first leng database entries are compared, so database [a, b] with external
            // [b, c] gives [a, b, c].
            if (extraAccounts != null && extraAccounts.size()>0){
                if (accounts!=null&&accounts.size()>0){
                    int leng = accounts.size();
                    for (int m = 0; m < extraAccounts.size(); m++) {
                        boolean isExist = false;
                        for (int n = 0;n < leng;n++){
                            String username = extraAccounts.get(m).getUsername();
                            if (username.equals(accounts.get(n).getUsername())){
                                isExist = true;
                            }
                        }
                        if (!isExist){
                            accounts.add(extraAccounts.get(m));
                        }
                    }
                }else {
                    // With no database accounts, a new list copy of the external accounts is used,
                    // so the adapter's delete can remove from it.
                    accounts = new ArrayList<>(extraAccounts);
                }
            }
            GtaLog.debugLog("外部Gta账号:" + extraAccounts);
            GtaLog.debugLog("所有账号:" + accounts);
        }catch (Exception e){
            e.printStackTrace();
        }

        mPopupAdapter = new AccountAdapter(accounts);
        listView.setAdapter(mPopupAdapter);
        listView.setBackgroundColor(Color.WHITE);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Fills the text, sets the icon and dismisses the popup, then stores the picked
                // account for returnItemAccount.
                listItemClick(mPopupAdapter, position);
                rememberItemAccount(mPopupAdapter,position);
            }
        });
        return listView;
    }

    /**
     *
     * Select account drop-down menu list item click event
     */
    private void listItemClick(AccountAdapter adapter, int position) {

        // Type 0 gets the guest icon and type 1 the other account icon; any other type keeps the
        // current icon.
        Account account = adapter.getItem(position);
        if (account != null && mTextView != null) {
            mTextView.setText(account.getUsername());
            if (account.getType()==0){
                mIconImage.setImageDrawable(DrawableUtils.getDrawable(mContext, "yz_ic_guest"));
            }else if (account.getType()==1){
                mIconImage.setImageDrawable(DrawableUtils.getDrawable(mContext, "yz_ic_gtarcade_new"));
            }
        }
        // Dismissed even when the account or text view is null.
        mPopupWindow.dismiss();
    }

    /**
     *
     * Remember the account at the given list position as the selected one
     */
    private void rememberItemAccount(AccountAdapter adapter, int position){
        // Stores the adapter's current item at that position; a later delete can replace it with
        // the new first account.
        returnItemAccount = adapter.getItem(position);
    }
    /**
     * return the account selected from the list
     */
    public Account  returnItemAccount(){
        return returnItemAccount;
    }
    /**
     *
     * Select the click event of the delete button of accounts in the drop-down menu list
     */
    private class OnDeleteClickListener implements OnClickListener {
        /**
         * Bound to the row's current account on every getView call, so a recycled row deletes the
         * account it now shows.
         */
        private Account account;

        public void setAccount(Account account) {
            this.account = account;
        }

        @Override
        public void onClick(View v) {
            if (account != null) {
                mPopupAdapter.delete(account);
            }
        }
    }

    /**
     *
     * Select account drop-down menu list data adapter classes
     */
    private class AccountAdapter extends BaseAdapter {

        /**
         * The list shown in the popup. delete removes entries from it in place, and update(List)
         * swaps it for another.
         */
        private List<Account> mAccounts;

        public AccountAdapter(List<Account> accounts) {
            this.mAccounts = accounts;
        }

        public void update(List<Account> accounts) {
            this.mAccounts = accounts;
            notifyDataSetChanged();
        }

        public void update() {
            notifyDataSetChanged();
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // A new row is created only when there is no recycled view to reuse.
            if (convertView == null) {
                AccountItemLayoutNew layout = new AccountItemLayoutNew(mContext, 14f);
                layout.onDeleteClickListener(new OnDeleteClickListener());
                convertView = layout;
            }

            AccountItemLayoutNew itemLayout = (AccountItemLayoutNew) convertView;
            // Each bind attaches a fresh listener, which is fetched back below so the account can
            // be set on it.
            itemLayout.onDeleteClickListener(new OnDeleteClickListener());
            Account account = getItem(position);

            itemLayout.setText(account.getUsername());
            if (account.getType()==0){
                itemLayout.setImageDrawable(DrawableUtils.getDrawable(mContext, "yz_ic_guest"));
            }else if (account.getType()==1){
                itemLayout.setImageDrawable(DrawableUtils.getDrawable(mContext, "yz_ic_gtarcade_new"));
            }
            itemLayout.setDeleteImage(DrawableUtils.getDrawable(mContext, "yz_ic_delete"));
            //Deletion image display logic

            if(deleteVisible==1){
                itemLayout.setDeleteVisible(true);
            }else{
                itemLayout.setDeleteVisible(false);
            }

            OnDeleteClickListener listener = (OnDeleteClickListener) itemLayout.getOnDeleteClickListener();
            listener.setAccount(account);
            return itemLayout;
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public Account getItem(int position) {
            return mAccounts.get(position);
        }

        @Override
        public int getCount() {
            // A null list counts as zero rows, which also sizes the popup down to just the bottom
            // bar.
            return mAccounts == null ? 0 : mAccounts.size();
        }

        public void delete(Account account) {
            // Matching uses Account's equals; an account not in the list is ignored.
            if (mAccounts != null && mAccounts.contains(account)) {
                try {
                    // Removed from memory first, so the row disappears even if a later storage
                    // delete throws. Type 1 also deletes the external record by username; type 0
                    // clears guest data only when the config enables it.
                    mAccounts.remove(account);
                    GameConfig config = SdkManager.getInstance().getConfig();
                    if (account.getType() == 1){
                        // delete the account saved on the SD card
                        SDCardUtils.deleteGtaAccount(mContext,account.getUsername());
                    }else if (account.getType() == 0 && config != null && config.isIsdeleteGuest()) {
                        // delete the saved guest data
                        SDCardUtils.deleteGuestNew(mContext);
                    }
                    // delete the account from the database
                    mDbUtils.delete(account);
                } catch (Exception e) {
                    e.printStackTrace();
                }

                // After the last account is removed, the popup closes, the arrow hides, and the
                // same next-screen choice as the add-account action runs before the activity
                // finishes.
                if (mAccounts.size() < 1) {
                    mPopupWindow.dismiss();
                    mImageView.setVisibility(View.GONE);
                    if(LoginManager.getInstance().isJumpEU()){
                        LoginManager.getInstance().selectRegion(mContext);
                    }else {
                        if (SdkManager.getInstance().getConfig().getShowDialogFlag()
                                || SdkManager.getInstance().getConfig().isShowJACompliance()) {
                            UiManager.getInstance().userAgreement(mContext);
                        }else {
                            if(LoginManager.getInstance().isJumpGta()){
                                UiManager.getInstance().treatyConfirmUi(mContext);
                            }
                            else {
                                LoginManager.getInstance().loginUi(mContext);
                            }
                        }
                    }
                    Constants.SECONDARY_LOGIN_MODEL_EXIT = 1;
                    ((Activity) mContext).finish();
                } else {
                    // refresh the list and select the first remaining account
                    notifyDataSetChanged();
                    if (mTextView != null) {
                        if (mAccounts != null && mAccounts.size() > 0) {
                            mTextView.setText(mAccounts.get(0).getUsername());
                            rememberItemAccount(mPopupAdapter,0);
                            if (mAccounts.get(0).getType()==0){
                                mIconImage.setImageDrawable(DrawableUtils.getDrawable(mContext, "yz_ic_guest"));
                            }else if (mAccounts.get(0).getType()==1){
                                mIconImage.setImageDrawable(DrawableUtils.getDrawable(mContext, "yz_ic_gtarcade_new"));
                            }

                        }
                    }
                }

            }

        }
    }
}
