/*
 * Declares an abstract FrameLayout base for component views, leaving every behaviour to
 * subclasses: load and availability status, getter and setter pairs for region, environment,
 * resource endpoint, category, theme, logging level, event handler and return URL, plus access to
 * the products and a payment view. The only code here is the two-argument constructor, which
 * passes context and attributes to FrameLayout so the view can be inflated from layout XML.
 */
package app.klarna.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import com.selviren.mobile.sdk.api.KlarnaEnvironment;
import com.selviren.mobile.sdk.api.KlarnaEventHandler;
import com.selviren.mobile.sdk.api.KlarnaLoggingLevel;
import com.selviren.mobile.sdk.api.KlarnaRegion;
import com.selviren.mobile.sdk.api.KlarnaResourceEndpoint;
import com.selviren.mobile.sdk.api.KlarnaTheme;
import com.selviren.mobile.sdk.api.component.KlarnaComponent;
import com.selviren.mobile.sdk.api.payments.KlarnaPaymentView;

import java.util.Set;

public abstract class KlarnaComponentView extends FrameLayout implements KlarnaComponent {

    public KlarnaComponentView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public abstract boolean isLoaded();

    public abstract boolean isAvailable();

    public abstract KlarnaRegion getRegion();

    public abstract void setRegion(KlarnaRegion value);

    public abstract KlarnaEnvironment getEnvironment();

    public abstract void setEnvironment(KlarnaEnvironment value);

    public abstract KlarnaResourceEndpoint getResourceEndpoint();

    public abstract void setResourceEndpoint(KlarnaResourceEndpoint value);

    /**
     * Declared with a raw Set, so the element type is unchecked and callers must cast each
     * element.
     */
    public abstract Set getProducts();

    public abstract String getCategory();

    public abstract void setCategory(String value);

    public abstract KlarnaTheme getTheme();

    public abstract void setTheme(KlarnaTheme value);

    public abstract KlarnaLoggingLevel getLoggingLevel();

    public abstract void setLoggingLevel(KlarnaLoggingLevel value);

    public abstract KlarnaEventHandler getEventHandler();

    public abstract void setEventHandler(KlarnaEventHandler value);

    public abstract KlarnaPaymentView paymentView();

    public abstract String getReturnURL();

    public abstract void setReturnURL(String value);

}
