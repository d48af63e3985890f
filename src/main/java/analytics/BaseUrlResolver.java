/*
 * Picks the analytics event endpoint URL as a string. getBaseUrl reads the analytics URL list from
 * the SDK configuration through getEndpoints, then chooses an environment: the integrator's
 * environment for STANDARD integrations, otherwise staging when the resource interceptor reports
 * staging enabled, otherwise production. Each environment method passes its built-in URL to
 * resolveUrl. resolveUrl matches the configured list against the endpoint alternative, the
 * environment and the region, and falls back to that built-in URL when nothing resolves. Every
 * setting is read from the dependency container, and each lookup substitutes a default when the
 * container or a value is missing.
 */
package analytics;

import app.integration.Integration;
import app.integration.KlarnaComponentBridge;
import app.util.WeakReferenceDelegate;

import com.selviren.mobile.sdk.activity.ExceptionFormatter;
import com.selviren.mobile.sdk.api.KlarnaEnvironment;
import com.selviren.mobile.sdk.api.KlarnaRegion;
import com.selviren.mobile.sdk.api.KlarnaResourceEndpoint;

import config.endpoint.EndPointUrl;
import config.endpoint.EndpointUrls;
import config.model.ConfigFile;
import config.model.ConfigSelector;
import config.model.ConfigTypes;
import config.model.Configuration;
import config.model.AlternativeUrl;
import config.model.ConfigUrls;
import config.model.UrlFactory;
import config.model.Urls;

import di.DependencyContainer;

import java.net.URL;
import java.util.ArrayList;

import kotlin.reflect.KProperty;

import log.Logger;

import okhttp3.HttpUrl;

import kotlin.jvm.internal.Intrinsics;

import sdk.SdkInstance;

import webview.PropertyFactory;
import webview.ResourceInterceptor;

public final class BaseUrlResolver {
   /**
    * The container is held weakly, so getDependencyContainer returns null once it is collected and every
    * lookup below falls back to defaults.
    */
   public final WeakReferenceDelegate dependencyContainerDelegate;
   /**
    * Property descriptor handed to the delegate's getValue; index 0 is the only entry and
    * describes dependencyContainer.
    */
   public static final KProperty[] delegatedProperties = new KProperty[]{PropertyFactory.property(BaseUrlResolver.class, "dependencyContainer", "getDependencyContainer()Ldi/DependencyContainer;", 0)};

   public BaseUrlResolver(DependencyContainer dependencyContainer) {
      this.dependencyContainerDelegate = new WeakReferenceDelegate(dependencyContainer);
   }

   public final DependencyContainer getDependencyContainer() {
      return (DependencyContainer)this.dependencyContainerDelegate.getValue(this, delegatedProperties[0]);
   }

   /**
    * Any exception thrown while resolving is logged and turned into an empty string, so callers
    * never see an exception but must cope with an empty result.
    */
   public final String getBaseUrl() {
      try {
         // May be null when no configuration is loaded; resolveUrl then returns the environment's
         // built-in URL.
         ArrayList endpoints = this.getEndpoints();
         DependencyContainer container = this.getDependencyContainer();
         KlarnaComponentBridge componentBridge;
         Integration integration;
         if (container != null && (componentBridge = container.getComponentBridge()) != null) {
            integration = componentBridge.getIntegration();
         } else {
            integration = null;
         }
         // standard integrations follow the environment chosen by the integrator
         if (integration != null && integration.getType() == Integration.Type.STANDARD) {
            DependencyContainer environmentContainer = this.getDependencyContainer();
            KlarnaComponentBridge environmentBridge;
            KlarnaEnvironment environment;
            // A missing container, a missing bridge or a null environment each lead to the
            // environment's default value.
            if (environmentContainer == null || (environmentBridge = environmentContainer.getComponentBridge()) == null || (environment = environmentBridge.getEnvironment()) == null) {
               environment = KlarnaEnvironment.Companion.getDefault();
            }
            return this.getBaseUrlFor(environment, endpoints);
         }
         // A non-standard or unknown integration ignores the integrator's environment; only the
         // interceptor's staging flag moves it away from production.
         if (ResourceInterceptor.instance.isStagingEnabled()) {
            return this.getStagingUrl(endpoints);
         }
         return this.getProductionUrl(endpoints);
      } catch (Throwable e) {
         Logger.error(this, ExceptionFormatter.format(e, new StringBuilder("Failed to get base url, exception: ")));
         return "";
      }
   }

   /**
    * Any value other than STAGING or PLAYGROUND, PRODUCTION included, yields the production URL.
    */
   public final String getBaseUrlFor(KlarnaEnvironment environment, ArrayList endpoints) {
      switch(environment) {
      case STAGING:
         return this.getStagingUrl(endpoints);
      case PLAYGROUND:
         return this.getPlaygroundUrl(endpoints);
      default:
         return this.getProductionUrl(endpoints);
      }
   }

   /**
    * Each of the three environment methods passes a fixed built-in URL as the fallback argument of
    * resolveUrl.
    */
   public final String getProductionUrl(ArrayList endpoints) {
      return this.resolveUrl(KlarnaEnvironment.PRODUCTION, endpoints, "https://eu.klarnaevt.com/v1/in-app/inappsdk-android-v2.7.1");
   }

   public final String getStagingUrl(ArrayList endpoints) {
      return this.resolveUrl(KlarnaEnvironment.STAGING, endpoints, "https://frontend-event-router-eu.staging.c2c.klarna.net/v1/in-app/inappsdk-android-v2.7.1");
   }

   public final String getPlaygroundUrl(ArrayList endpoints) {
      return this.resolveUrl(KlarnaEnvironment.PLAYGROUND, endpoints, "https://eu.playground.klarnaevt.com/v1/in-app/inappsdk-android-v2.7.1");
   }

   /**
    * Walks from the container to the SDK instance, config file, configuration and analytics list,
    * and returns null if any step is null; the entry found for ConfigSelector.DEFAULT supplies the
    * URL list.
    */
   public final ArrayList getEndpoints() {
      DependencyContainer container = this.getDependencyContainer();
      if (container != null) {
         SdkInstance sdkInstance = container.getSdkInstance();
         if (sdkInstance != null) {
            ConfigFile configFile = sdkInstance.getConfiguration();
            if (configFile != null) {
               Configuration configuration = configFile.getConfiguration();
               if (configuration != null) {
                  ArrayList analytics = configuration.getAnalytics();
                  if (analytics != null) {
                     Urls urls = ConfigUrls.findUrls(analytics, ConfigSelector.DEFAULT);
                     if (urls != null) {
                        return urls.getUrls();
                     }
                  }
               }
            }
         }
      }

      return null;
   }

   /**
    * Parses the built-in production URL with OkHttp and rebuilds it through its builder; returns
    * null if parsing fails.
    */
   public final HttpUrl getDefaultUrl() {
      HttpUrl url = HttpUrl.parse("https://eu.klarnaevt.com/v1/in-app/inappsdk-android-v2.7.1");
      if (url != null) {
         HttpUrl.Builder builder = url.newBuilder();
         if (builder != null) {
            return builder.build();
         }
      }

      return null;
   }

   /**
    * Example: with endpoints null, endpoint stays null and defaultUrl comes back unchanged; with a
    * list that UrlFactory matches, the matched endpoint's URL string is returned instead.
    */
   public final String resolveUrl(KlarnaEnvironment environment, ArrayList endpoints, String defaultUrl) {
      String resolvedUrl = null;
      EndPointUrl endpoint;
      if (endpoints != null) {
         DependencyContainer container = this.getDependencyContainer();
         KlarnaComponentBridge componentBridge;
         KlarnaResourceEndpoint resourceEndpoint;
         if (container == null || (componentBridge = container.getComponentBridge()) == null || (resourceEndpoint = componentBridge.getResourceEndpoint()) == null) {
            resourceEndpoint = KlarnaResourceEndpoint.Companion.getDefault();
         }

         // The alternative comes from the integrator's resource endpoint, or from its default when
         // any link in the container chain is null.
         ConfigTypes.Alternative alternative = resourceEndpoint.getAlternative();
         ConfigTypes.ConfigIdentifier configIdentifier = environment.getConfigIdentifier();
         DependencyContainer regionContainer = this.getDependencyContainer();
         KlarnaComponentBridge regionBridge;
         KlarnaRegion region;
         // Region follows the same pattern and takes the default when the container, the bridge or
         // the region is null.
         if (regionContainer == null || (regionBridge = regionContainer.getComponentBridge()) == null || (region = regionBridge.getRegion()) == null) {
            region = KlarnaRegion.Companion.getDefault();
         }
         // Matching uses four inputs: the URL list, the alternative, the environment's config
         // identifier and the region's config identifier; a null result means no match.
         AlternativeUrl alternativeUrl = UrlFactory.create(endpoints, alternative, configIdentifier, region.getConfigIdentifier());
         if (alternativeUrl != null) {
            endpoint = alternativeUrl.getEndpoint();
         } else {
            endpoint = null;
         }
      } else {
         endpoint = null;
      }

      if (endpoint != null) {
         // If this conversion gives a null URL, the method also ends with defaultUrl.
         URL url = EndpointUrls.toUrl(endpoint);
         if (url != null) {
            resolvedUrl = url.toString();
         }
      }

      if (resolvedUrl == null) {
         return defaultUrl;
      }
      return resolvedUrl;
   }
}
