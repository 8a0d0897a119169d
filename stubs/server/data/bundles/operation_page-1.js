// Stands in for a page bundle the app's servers host: the "operation_page" Weex page (served as text; no JS runs).
// { "framework": "Vue" }
var page = {
  template: '<div class="page"><text class="title">Operation page</text></div>'
};
new Vue({ el: '#root', render: function (h) { return h(page) } });
