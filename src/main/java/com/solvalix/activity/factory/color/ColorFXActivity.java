/*
 * Loads color effects from an XML resource into five category lists, then shows one category at a
 * time as a horizontal scroll strip inside subviewLayout, with five bottom buttons switching
 * between them. onCreate must run loadEffectsList before initViews and before any show method,
 * because each adapter is built from its list the first time its category is shown. Every category
 * switch, and every resume, drops the cached scroll-view references, so the show method inflates a
 * fresh strip while the adapters are kept. Tapping a strip item either resets the shared
 * ColorFXTapView and disables saving, or applies the item's effect id to it and enables saving.
 */
package com.solvalix.activity.factory.color;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.solvalix.activity.factory.base.FactoryBaseActivity;
import com.solvalix.data.ColorFXDO;
import com.solvalix.view.base.RecyclableHorizontalScrollView;
import com.solvalix.view.base.TapDetectingView;
import com.solvalix.view.color.ColorFXTapScrollViewAdapter;
import com.solvalix.view.color.ColorFXTapView;
import com.solvalix.view.custom.ImagesTextButton;
import com.raldefen.android.PSSolvalixPro.R;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

public class ColorFXActivity extends FactoryBaseActivity implements Animation.AnimationListener {

	// button
	ImagesTextButton commonButton;
	ImagesTextButton vintageButton;
	ImagesTextButton colorsButton;
	ImagesTextButton specialButton;
	ImagesTextButton artButton;

	// view
	LinearLayout bottomButtonBarLayout = null;
	LinearLayout topBarLayout = null;
	private RelativeLayout subviewLayout = null;
	// This view is 2 layer. The top is the scroll view, the bottom is
	// ColorFXTapView
	ColorFXTapView colorFXTapView = null;

	// data
	List<ColorFXDO> commonPages = new ArrayList<ColorFXDO>();
	List<ColorFXDO> vintagePages = new ArrayList<ColorFXDO>();
	List<ColorFXDO> colorsPages = new ArrayList<ColorFXDO>();
	List<ColorFXDO> specialPages = new ArrayList<ColorFXDO>();
	List<ColorFXDO> artPages = new ArrayList<ColorFXDO>();

	/**
	 * Cached strip per category; null means the next show call inflates a new one. onResume and
	 * releaseScrollView set all five back to null.
	 */
	private RecyclableHorizontalScrollView commonScrollView = null;
	private RecyclableHorizontalScrollView vintageScrollView = null;
	private RecyclableHorizontalScrollView colorsScrollView = null;
	private RecyclableHorizontalScrollView artScrollView = null;
	private RecyclableHorizontalScrollView specialScrollView = null;

	/**
	 * Each adapter is created on the first show of its category and then kept until onDestroy,
	 * bound to the list and listener it was given at that time.
	 */
	ColorFXTapScrollViewAdapter commonScrollViewAdapter = null;
	ColorFXTapScrollViewAdapter vintageScrollViewAdapter = null;
	ColorFXTapScrollViewAdapter colorsScrollViewAdapter = null;
	ColorFXTapScrollViewAdapter specialScrollViewAdapter = null;
	ColorFXTapScrollViewAdapter artScrollViewAdapter = null;

	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// The lists must be filled before any adapter is built; the first strip is shown by
		// onResume, which runs after onCreate, not here.
		loadEffectsList();
		initViews();
	}

	public void onResume() {
		super.onResume();
		// Detach each cached strip's children and forget it, so showCommonEffects below inflates a
		// new strip. After every resume the common category is selected and visible, whatever was
		// showing before.
		if (commonScrollView != null) {
			commonScrollView.removeAllViews();
			commonScrollView = null;
		}
		if (vintageScrollView != null) {
			vintageScrollView.removeAllViews();
			vintageScrollView = null;
		}
		if (colorsScrollView != null) {
			colorsScrollView.removeAllViews();
			colorsScrollView = null;
		}
		if (specialScrollView != null) {
			specialScrollView.removeAllViews();
			specialScrollView = null;
		}
		if (artScrollView != null) {
			artScrollView.removeAllViews();
			artScrollView = null;
		}
		setSelectedButton(commonButton);
		showCommonEffects();
	}

	/**
	 * Also stores the view in colorFXTapView, the field the item listeners and resetCurrentImage
	 * call reset and dealWithImage on.
	 */
	@Override
	public TapDetectingView createTapView() {
		colorFXTapView = new ColorFXTapView(this);
		return colorFXTapView;
	}

	/**
	 * Forgets all five strips without detaching them; the next show call empties subviewLayout and
	 * inflates a new strip.
	 */
	private void releaseScrollView() {
		commonScrollView = null;
		vintageScrollView = null;
		colorsScrollView = null;
		artScrollView = null;
		specialScrollView = null;
	}

	/**
	 * Each category button swaps in its strip and marks itself selected. The null checks only fail
	 * after onDestroy has set the lists to null. Any other view goes to the base class.
	 */
	@Override
	public void onClick(View v) {
		if (v == commonButton) {
			if (commonPages != null) {
				releaseScrollView();
				showCommonEffects();
				setSelectedButton(commonButton);
			}
		} else if (v == vintageButton) {
			if (vintagePages != null) {
				releaseScrollView();
				showVintageEffects();
				setSelectedButton(vintageButton);
			}
		} else if (v == colorsButton) {
			if (colorsPages != null) {
				releaseScrollView();
				showColorsEffects();
				setSelectedButton(colorsButton);
			}
		} else if (v == specialButton) {
			if (specialPages != null) {
				releaseScrollView();
				showSpecialEffects();
				setSelectedButton(specialButton);
			}
		} else if (v == artButton) {
			if (artPages != null) {
				releaseScrollView();
				showArtEffects();
				setSelectedButton(artButton);
			}
		} else {
			super.onClick(v);
		}
	}

	private void initViews() {
		// Every show method uses subviewLayout without a null check, so this lookup must run
		// before the first show call.
		subviewLayout = (RelativeLayout) findViewById(R.id.subviewLayout);

		initBottomButtons();

		topBarLayout = (LinearLayout) findViewById(R.id.topBarLayout);
	}

	// Create the scroll view, and add it into subview
	public void showCommonEffects() {
		// Emptying first keeps one strip in the container at a time. It also means the
		// findViewById below resolves to the strip just inflated, as long as no other view in the
		// activity has the id elementScrollView.
		subviewLayout.removeAllViews();

		if (commonScrollViewAdapter == null) {
			commonScrollViewAdapter = new ColorFXTapScrollViewAdapter(this,
					commonPages, commonScrollViewItemClick);
		}
		// With attachToRoot true, inflate adds the strip to subviewLayout and returns
		// subviewLayout rather than the strip, so the strip is fetched by id afterwards.
		if (commonScrollView == null) {
			LayoutInflater inflater = getLayoutInflater();
			inflater.inflate(R.layout.factory_element_scrollview, subviewLayout,
					true);
			commonScrollView = (RecyclableHorizontalScrollView) findViewById(R.id.elementScrollView);
			commonScrollView.setAdapter(commonScrollViewAdapter);
		} else {
			// Re-adds a strip kept from an earlier show; this branch runs only if the field was
			// not nulled since then.
			subviewLayout.addView(commonScrollView);
		}
		// animation
		Animation rightEnterAnimation = new TranslateAnimation(
				Animation.RELATIVE_TO_PARENT, 1, Animation.RELATIVE_TO_PARENT, 0,
				Animation.RELATIVE_TO_PARENT, 0, Animation.RELATIVE_TO_PARENT, 0);
		// Offsets are fractions of the parent's width. The strip starts one full parent width to
		// the right (factor 1) and slides to its place (0) over 300 ms with no repeat, while y
		// stays at 0.
		rightEnterAnimation.setDuration(300);
		rightEnterAnimation.setRepeatCount(0);
		commonScrollView.startAnimation(rightEnterAnimation);

		// Raises subviewLayout above the other children of its parent, so the strip is drawn on
		// top of them.
		subviewLayout.bringToFront();
	}

	// Create the scroll view, and add it into subview
	public void showColorsEffects() {
		// Same steps as showCommonEffects, using colorsPages, colorsScrollView and
		// colorsScrollViewAdapter.
		subviewLayout.removeAllViews();

		if (colorsScrollViewAdapter == null) {
			colorsScrollViewAdapter = new ColorFXTapScrollViewAdapter(this,
					colorsPages, colorsScrollViewItemClick);
		}
		if (colorsScrollView == null) {
			LayoutInflater inflater = getLayoutInflater();
			inflater.inflate(R.layout.factory_element_scrollview, subviewLayout,
					true);
			colorsScrollView = (RecyclableHorizontalScrollView) findViewById(R.id.elementScrollView);
			colorsScrollView.setAdapter(colorsScrollViewAdapter);
		} else {
			subviewLayout.addView(colorsScrollView);
		}
		// animation
		Animation rightEnterAnimation = new TranslateAnimation(
				Animation.RELATIVE_TO_PARENT, 1, Animation.RELATIVE_TO_PARENT, 0,
				Animation.RELATIVE_TO_PARENT, 0, Animation.RELATIVE_TO_PARENT, 0);
		rightEnterAnimation.setDuration(300);
		rightEnterAnimation.setRepeatCount(0);
		colorsScrollView.startAnimation(rightEnterAnimation);

		subviewLayout.bringToFront();
	}

	// Create the scroll view, and add it into subview
	public void showVintageEffects() {
		// Same steps as showCommonEffects, using the vintage list, strip and adapter.
		subviewLayout.removeAllViews();

		if (vintageScrollViewAdapter == null) {
			vintageScrollViewAdapter = new ColorFXTapScrollViewAdapter(this,
					vintagePages, vintageScrollViewItemClick);
		}
		if (vintageScrollView == null) {
			LayoutInflater inflater = getLayoutInflater();
			inflater.inflate(R.layout.factory_element_scrollview, subviewLayout,
					true);
			vintageScrollView = (RecyclableHorizontalScrollView) findViewById(R.id.elementScrollView);
			vintageScrollView.setAdapter(vintageScrollViewAdapter);
		} else {
			subviewLayout.addView(vintageScrollView);
		}
		// animation
		Animation rightEnterAnimation = new TranslateAnimation(
				Animation.RELATIVE_TO_PARENT, 1, Animation.RELATIVE_TO_PARENT, 0,
				Animation.RELATIVE_TO_PARENT, 0, Animation.RELATIVE_TO_PARENT, 0);
		rightEnterAnimation.setDuration(300);
		rightEnterAnimation.setRepeatCount(0);
		vintageScrollView.startAnimation(rightEnterAnimation);

		subviewLayout.bringToFront();
	}

	// Create the scroll view, and add it into subview
	public void showSpecialEffects() {
		// Same steps as showCommonEffects, using the special list, strip and adapter.
		subviewLayout.removeAllViews();

		if (specialScrollViewAdapter == null) {
			specialScrollViewAdapter = new ColorFXTapScrollViewAdapter(this,
					specialPages, specialScrollViewItemClick);
		}
		if (specialScrollView == null) {
			LayoutInflater inflater = getLayoutInflater();
			inflater.inflate(R.layout.factory_element_scrollview, subviewLayout,
					true);
			specialScrollView = (RecyclableHorizontalScrollView) findViewById(R.id.elementScrollView);
			specialScrollView.setAdapter(specialScrollViewAdapter);
		} else {
			subviewLayout.addView(specialScrollView);
		}
		// animation
		Animation rightEnterAnimation = new TranslateAnimation(
				Animation.RELATIVE_TO_PARENT, 1, Animation.RELATIVE_TO_PARENT, 0,
				Animation.RELATIVE_TO_PARENT, 0, Animation.RELATIVE_TO_PARENT, 0);
		rightEnterAnimation.setDuration(300);
		rightEnterAnimation.setRepeatCount(0);
		specialScrollView.startAnimation(rightEnterAnimation);

		subviewLayout.bringToFront();
	}

	// Create the scroll view, and add it into subview
	public void showArtEffects() {
		// Same steps as showCommonEffects, using the art list, strip and adapter.
		subviewLayout.removeAllViews();

		if (artScrollViewAdapter == null) {
			artScrollViewAdapter = new ColorFXTapScrollViewAdapter(this,
					artPages, artScrollViewItemClick);
		}
		if (artScrollView == null) {
			LayoutInflater inflater = getLayoutInflater();
			inflater.inflate(R.layout.factory_element_scrollview, subviewLayout,
					true);
			artScrollView = (RecyclableHorizontalScrollView) findViewById(R.id.elementScrollView);
			artScrollView.setAdapter(artScrollViewAdapter);
		} else {
			subviewLayout.addView(artScrollView);
		}
		// animation
		Animation rightEnterAnimation = new TranslateAnimation(
				Animation.RELATIVE_TO_PARENT, 1, Animation.RELATIVE_TO_PARENT, 0,
				Animation.RELATIVE_TO_PARENT, 0, Animation.RELATIVE_TO_PARENT, 0);
		rightEnterAnimation.setDuration(300);
		rightEnterAnimation.setRepeatCount(0);
		artScrollView.startAnimation(rightEnterAnimation);

		subviewLayout.bringToFront();
	}

	// Scroll View items click response
	View.OnClickListener commonScrollViewItemClick = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			// An item tagged "normal_button" resets the view and turns saving off. Any other
			// item's view id is used as its index into commonPages, so the adapter must give each
			// item an id equal to its list position; for example, id 3 applies the effect id of
			// commonPages.get(3).
			if ("normal_button".equals(v.getTag())) {
				colorFXTapView.reset();
				disableSaveButton();
			} else {
				ColorFXDO res = commonPages.get(v.getId());
				colorFXTapView.dealWithImage(res.getEffectId());
				enableSaveButton();
			}
		}
	};

	// Scroll View items click response
	View.OnClickListener vintageScrollViewItemClick = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			// Same rule as the common listener, but the id indexes vintagePages.
			if ("normal_button".equals(v.getTag())) {
				colorFXTapView.reset();
				disableSaveButton();
			} else {
				ColorFXDO res = vintagePages.get(v.getId());
				colorFXTapView.dealWithImage(res.getEffectId());
				enableSaveButton();
			}

		}
	};

	// Scroll View items click response
	View.OnClickListener colorsScrollViewItemClick = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			// Same rule as the common listener, but the id indexes colorsPages.
			if ("normal_button".equals(v.getTag())) {
				colorFXTapView.reset();
				disableSaveButton();
			} else {
				ColorFXDO res = colorsPages.get(v.getId());
				colorFXTapView.dealWithImage(res.getEffectId());
				enableSaveButton();
			}
		}
	};

	// Scroll View items click response
	View.OnClickListener specialScrollViewItemClick = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			// Same rule as the common listener, but the id indexes specialPages.
			if ("normal_button".equals(v.getTag())) {
				colorFXTapView.reset();
				disableSaveButton();
			} else {
				ColorFXDO res = specialPages.get(v.getId());
				colorFXTapView.dealWithImage(res.getEffectId());
				enableSaveButton();
			}
		}
	};

	// Scroll View items click response
	View.OnClickListener artScrollViewItemClick = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			// Same rule as the common listener, but the id indexes artPages.
			if ("normal_button".equals(v.getTag())) {
				colorFXTapView.reset();
				disableSaveButton();
			} else {
				ColorFXDO res = artPages.get(v.getId());
				colorFXTapView.dealWithImage(res.getEffectId());
				enableSaveButton();
			}
		}
	};

	// Create the bottom button view
	private void initBottomButtons() {
		commonButton = new ImagesTextButton(this);
		commonButton.setOnClickListener(this);
		commonButton.setCoverText(getResources().getString(
				R.string.FacColorTemplate_CommonBtnLabel));
		commonButton.setFrontImage(getResources().getDrawable(
				R.drawable.fa_fx_ysxz_pt_btn));

		vintageButton = new ImagesTextButton(this);
		vintageButton.setOnClickListener(this);
		vintageButton.setCoverText(getResources().getString(
				R.string.FacColorTemplate_VintageBtnLabel));
		vintageButton.setFrontImage(getResources().getDrawable(
				R.drawable.fa_fx_ysxz_fj_btn));

		colorsButton = new ImagesTextButton(this);
		colorsButton.setOnClickListener(this);
		colorsButton.setCoverText(getResources().getString(
				R.string.FacColorTemplate_ColorsBtnLabel));
		colorsButton.setFrontImage(getResources().getDrawable(
				R.drawable.fa_fx_ysxz_sc_btn));

		specialButton = new ImagesTextButton(this);
		specialButton.setOnClickListener(this);
		// specialButton carries the Symmetry label, matching the "Symmetry" elements that
		// loadEffectsList puts into specialPages.
		specialButton.setCoverText(getResources().getString(
				R.string.FacColorTemplate_SymmetryBtnLabel));
		specialButton.setFrontImage(getResources().getDrawable(
				R.drawable.fa_fx_ysxz_dc_btn));

		artButton = new ImagesTextButton(this);
		artButton.setOnClickListener(this);
		artButton.setCoverText(getResources().getString(
				R.string.FacColorTemplate_ArtBtnLabel));
		artButton.setFrontImage(getResources().getDrawable(
				R.drawable.fa_fx_ysxz_ys_btn));

		// The order of buttonList sets the order in the bar. isNewList is matched to it by index,
		// so both lists must keep the same length and order; only the third entry, for
		// colorsButton, is true.
		List<ImagesTextButton> buttonList = new ArrayList<ImagesTextButton>();
		buttonList.add(commonButton);
		buttonList.add(vintageButton);
		buttonList.add(colorsButton);
		buttonList.add(specialButton);
		buttonList.add(artButton);

		List<Boolean> isNewList = new ArrayList<Boolean>();
		isNewList.add(new Boolean(false));
		isNewList.add(new Boolean(false));
		isNewList.add(new Boolean(true));
		isNewList.add(new Boolean(false));
		isNewList.add(new Boolean(false));

		bottomButtonBarLayout = makeBottomLinearLayoutWithButtons(buttonList,
				isNewList);
		getBottomButtonLayout().addView(bottomButtonBarLayout);
	}

	/**
	 * Returns a ColorFXDO only when the current tag has both an "id" and an "effectName" attribute
	 * and the id is not negative; otherwise it returns null. On an end tag, getAttributeCount is
	 * -1 under the XmlPullParser contract, so the loop is skipped and eId = -1 gives null. If an
	 * attribute repeats, its last value wins.
	 */
	ColorFXDO getColorFXDOByParser(XmlPullParser parser) {
		int size = parser.getAttributeCount();
		int eId = -1;
		String name = null;
		for (int i = 0; i < size; i++) {
			String attrName = parser.getAttributeName(i);
			String attrValue = parser.getAttributeValue(i);
			if (attrName != null && attrName.equals("id"))
				eId = Integer.parseInt(attrValue);
			else if (attrName != null && attrName.equals("effectName"))
				name = attrValue;
		}

		if (eId < 0 || name == null)
			return null;

		return new ColorFXDO(name, eId);
	}

	// Init the data source
	private void loadEffectsList() {
		// Document order becomes item order in each list, and therefore the index the item
		// listeners look up by view id.
		XmlPullParser parser = getResources().getXml(R.xml.colortemplates);
		try {
			// Only events with a name (start and end tags) are examined. A tag that parses but
			// whose name is none of the five categories is dropped. On a parse or I/O error the
			// stack trace is printed and the loop stops, keeping what was added so far, so a
			// category may end up empty.
			while (parser.next() != XmlPullParser.END_DOCUMENT) {
				String eName = parser.getName();
				if (eName == null) {
					continue;
				}

				ColorFXDO colorDO = getColorFXDOByParser(parser);
				if (colorDO == null) {
					continue;
				}

				if (eName.equals("Common")) {
					commonPages.add(colorDO);
				} else if (eName.equals("Vintage")) {
					vintagePages.add(colorDO);
				} else if (eName.equals("Symmetry")) {
					specialPages.add(colorDO);
				} else if (eName.equals("Colors")) {
					colorsPages.add(colorDO);
				} else if (eName.equals("Art")) {
					artPages.add(colorDO);
				}
			}
		} catch (XmlPullParserException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}
	}

	public void onAnimationEnd(Animation animation) {
	}

	public void onAnimationRepeat(Animation animation) {
	}

	public void onAnimationStart(Animation animation) {
	}

	@Override
	protected void onDestroy() {
		// After base teardown, drops references to buttons, lists, views and adapters. Once the
		// lists are set to null here, the null checks in onClick stop category clicks from
		// reaching them.
		super.onDestroy();

		if (commonButton != null) {
			commonButton = null;
		}

		if (vintageButton != null) {
			vintageButton = null;
		}

		if (colorsButton != null) {
			colorsButton = null;
		}

		if (specialButton != null) {
			specialButton = null;
		}

		if (artButton != null) {
			artButton = null;
		}

		if (commonPages != null) {
			commonPages.clear();
			commonPages = null;
		}

		if (vintagePages != null) {
			vintagePages.clear();
			vintagePages = null;
		}

		if (colorsPages != null) {
			colorsPages.clear();
			colorsPages = null;
		}

		if (specialPages != null) {
			specialPages.clear();
			specialPages = null;
		}

		if (artPages != null) {
			artPages.clear();
			artPages = null;
		}

		bottomButtonBarLayout = null;
		topBarLayout = null;
		subviewLayout = null;

		// Lets the tap view free its own resources through releaseObjects before the reference is
		// dropped.
		if (colorFXTapView != null) {
			colorFXTapView.releaseObjects();
		}
		colorFXTapView = null;

		commonScrollView = null;
		vintageScrollView = null;
		colorsScrollView = null;
		artScrollView = null;
		specialScrollView = null;

		commonScrollViewAdapter = null;
		vintageScrollViewAdapter = null;
		colorsScrollViewAdapter = null;
		specialScrollViewAdapter = null;
		artScrollViewAdapter = null;

		// Only a request to the runtime to collect garbage; it does not force a collection.
		System.gc();
	}

	@Override
	public void resetCurrentImage() {
		// Resets only the tap view. Unlike tapping the "normal_button" item, it neither disables
		// the save button here nor changes the selected category.
		colorFXTapView.reset();
	}

	@Override
	public int getCurrentHintMsgId() {
		return R.string.FacColorTemplateViewController;
	}

	@Override
	public String getFactoryTitle() {
		return getResources().getString(R.string.EffectsControllerTitle);
	}
}
