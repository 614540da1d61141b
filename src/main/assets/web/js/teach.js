// app 调用这三个名字后，对应按钮把点击交给 app 的同名处理
connectBridge(function (bridge) {
    $.each({showVideo: '#btn-video', showPpt: '#btn-ppt', enterRoom: '#btn-enter'}, function (name, button) {
        bridge.registerHandler(name, function () {
            $(button).off('click').on('click', function () {
                bridge.callHandler(name, null);
            });
        });
    });
});
