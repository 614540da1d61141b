// 详情页与 app 的桥：app 注入 window.WebViewJavascriptBridge 后触发 WebViewJavascriptBridgeReady
function connectBridge(callback) {
    if (window.WebViewJavascriptBridge) {
        callback(WebViewJavascriptBridge);
    } else {
        document.addEventListener('WebViewJavascriptBridgeReady', function () {
            callback(WebViewJavascriptBridge);
        }, false);
    }
}

// app 传来的数据是 JSON 字符串
function parseData(data) {
    return typeof data === 'string' ? JSON.parse(data) : data;
}

// [{title, appurl}] 写成链接
function appendLinks(list, container, wrap) {
    $.each(list, function (i, item) {
        var link = $('<a></a>').attr('href', item.appurl).text(item.title);
        container.append(wrap ? $(wrap).append(link) : link);
    });
}

connectBridge(function (bridge) {
    // 相关阅读：[{id, title, appurl}]
    bridge.registerHandler('setRelatives', function (data) {
        var list = parseData(data);
        if (list.length === 0) {
            $('#relatives').hide();
        }
        appendLinks(list, $('#relatives ul'), '<li></li>');
    });
    // 标签：[{title, appurl}]
    bridge.registerHandler('setTags', function (data) {
        appendLinks(parseData(data), $('#tags'));
    });
    // 上一篇 / 下一篇：[{id, title, appurl}]，没有时为 []
    bridge.registerHandler('setPrex', function (data) {
        appendLinks(parseData(data), $('#prex span'));
    });
    bridge.registerHandler('setNext', function (data) {
        appendLinks(parseData(data), $('#next span'));
    });
    // 下载好的图片：{id, src}，src 为本地文件路径
    bridge.registerHandler('setImage', function (data) {
        var image = parseData(data);
        $('#' + image.id).attr('src', image.src);
    });
});

$(function () {
    // 点正文图片看大图：{index, urls}
    $(document).on('click', 'img[id^="img"]', function () {
        var images = $('img[id^="img"]');
        var urls = images.map(function () {
            return this.src;
        }).get();
        WebViewJavascriptBridge.callHandler('showPhotoBrowser', {index: images.index(this), urls: urls});
    });
    // 报名
    $('#isBook').on('click', function () {
        WebViewJavascriptBridge.callHandler('appBridgeSignUp', null);
    });
});
