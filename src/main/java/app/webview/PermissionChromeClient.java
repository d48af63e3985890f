/*
 * Turns a page's camera or microphone request into Android runtime permission requests.
 * onPermissionRequest works out the needed permissions from the requested resources. It hands
 * them, together with a callback wrapping the page request, to the container's
 * PermissionRequester. That callback grants or denies the page request according to the single
 * result it receives.
 */
package app.webview;

import android.webkit.PermissionRequest;
import android.webkit.WebChromeClient;

import app.permission.PermissionRequester;
import app.permission.ResultCallback;
import app.util.WeakReferenceDelegate;

import kotlin.collections.ArraysKt;

import di.DependencyContainer;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

import kotlin.reflect.KProperty;

import webview.PropertyFactory;

public class PermissionChromeClient extends WebChromeClient {
   public final WeakReferenceDelegate dependencyContainerDelegate;
   public static final KProperty[] delegatedProperties = new KProperty[]{PropertyFactory.property(PermissionChromeClient.class, "dependencyContainer", "getDependencyContainer()Ldi/DependencyContainer;", 0)};

   public PermissionChromeClient(DependencyContainer dependencyContainer) {
      this.dependencyContainerDelegate = new WeakReferenceDelegate(dependencyContainer);
   }

   public final DependencyContainer getDependencyContainer() {
      return (DependencyContainer)this.dependencyContainerDelegate.getValue(this, delegatedProperties[0]);
   }

   @Override
   public void onPermissionRequest(PermissionRequest request) {
      // If the container or the requester is missing, no request is made and the callback never
      // runs.
      Collection requiredPermissions = this.getRequiredPermissions(request);
      PermissionCallback callback = new PermissionCallback(request);

      DependencyContainer container = this.getDependencyContainer();
      if (container != null) {
         PermissionRequester permissionRequester = container.getPermissionRequester();
         if (permissionRequester != null) {
            permissionRequester.requestPermissions(requiredPermissions, callback);
         }
      }

   }

   // maps the web resources asked for to the Android permissions they need
   public final Collection getRequiredPermissions(PermissionRequest request) {
      // Example: resources VIDEO_CAPTURE and AUDIO_CAPTURE give [CAMERA, RECORD_AUDIO]; a null
      // request, null resources or only other resources give an empty list.
      boolean audioAccess = false;
      String[] videoResources;
      List videoResourceList;
      boolean videoAccess;
      if (request != null && (videoResources = request.getResources()) != null && (videoResourceList = ArraysKt.toList(videoResources)) != null
            && videoResourceList.contains("android.webkit.resource.VIDEO_CAPTURE")) {
         videoAccess = true;
      } else {
         videoAccess = false;
      }

      if (request != null) {
         String[] audioResources = request.getResources();
         if (audioResources != null) {
            List audioResourceList = ArraysKt.toList(audioResources);
            if (audioResourceList != null && audioResourceList.contains("android.webkit.resource.AUDIO_CAPTURE")) {
               audioAccess = true;
            }
         }
      }

      // Camera is always added before audio, whatever the order of the requested resources.
      Collection permissions = new ArrayList<>();
      if (videoAccess) {
         permissions.add("android.permission.CAMERA");
      }
      if (audioAccess) {
         permissions.add("android.permission.RECORD_AUDIO");
      }
      return permissions;
   }

   /**
    * Answers the page request once the permission result arrives; with a null request both
    * branches do nothing.
    */
   public static final class PermissionCallback implements ResultCallback {
      public final PermissionRequest request;

      public PermissionCallback(PermissionRequest request) {
         this.request = request;
      }

      @Override
      public void onResult(boolean isGranted) {
         if (!isGranted) {
            PermissionRequest deniedRequest = this.request;
            if (deniedRequest != null) {
               deniedRequest.deny();
            }

         } else {
            PermissionRequest grantedRequest = this.request;
            if (grantedRequest != null) {
               // A true result grants the full list of resources the request names, not only those
               // that were mapped to permissions.
               grantedRequest.grant(grantedRequest.getResources());
            }
         }

      }
   }
}
