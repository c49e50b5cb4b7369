/* Page-to-app bridge: JsJavaUtils.callNative(name, args) sends
   'jstoobjc:{"MethodName":name,"MethodArguments":args}' to jsInterface.callNativeMethod.
   Tapping an image sends openImage with its src (as written in the page, so "../" paths reach the app unchanged). */
(function (w, d) {
    function callNative(name, args) {
        if (w.jsInterface && w.jsInterface.callNativeMethod) {
            w.jsInterface.callNativeMethod('jstoobjc:' + JSON.stringify({MethodName: name, MethodArguments: args || {}}));
        }
    }

    function bindImages() {
        var imgs = d.getElementsByTagName('img');
        for (var i = 0; i < imgs.length; i++) {
            imgs[i].onclick = function () {
                callNative('openImage', {src: this.getAttribute('src') || this.src});
            };
        }
    }

    w.JsJavaUtils = {callNative: callNative, bindImages: bindImages};
    bindImages();
})(window, document);
