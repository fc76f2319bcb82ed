// Stand-in for @expo/dom-webview's web view wrapper (npm-only, see README): the type that
// WeakDomWebViewRef holds weakly; no member of it is called.
package expo.modules.webview

class WebViewWrapper
