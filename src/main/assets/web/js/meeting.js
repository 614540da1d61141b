$(function () {
    // 点栏目标题收起或展开栏目
    $('.widget-title').on('click', function () {
        $(this).closest('.widget').toggleClass('collapsed');
    });
    // 会议动态：显示全文
    $('.notice-title .open').on('click', function () {
        $(this).closest('.notice-item').toggleClass('show');
    });
});
