// 中英文切换：{language: 'zh' | 'en'}，body 的 class 决定显示哪种语言
connectBridge(function (bridge) {
    bridge.registerHandler('changeLanguage', function (data) {
        $('body').removeClass('zh en').addClass(parseData(data).language);
    });
});

// 没有译文的文献只有一种语言，全部显示
$(function () {
    if ($('.translater').length === 0) {
        $('body').removeClass('en');
    }
});
