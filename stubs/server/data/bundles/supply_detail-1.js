// Stands in for a page bundle the app's servers host: the "supply_detail" Weex page (served as text; no JS runs).
// { "framework": "Vue" }
var page = {
  template: '<div class="page"><text class="title">Supply detail</text></div>'
};
new Vue({ el: '#root', render: function (h) { return h(page) } });
